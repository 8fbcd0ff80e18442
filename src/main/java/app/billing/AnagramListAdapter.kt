/*
 * Builds ListView rows in code for an ArrayAdapter whose items are arrays of loosely typed slots,
 * creating new views on every call. In mode 0 a row is a light grey header when slot 0 equals one
 * of two resource strings, otherwise a flag row with an asset image beside two text lines; other
 * modes give a word row with a score at the far end. Dark mode, screen width, the Indic flag and
 * the search field are read through MainActivity at bind time. In Indic mode getView splits the
 * search text at '?', finds each piece in the word, and colours the placement spansFor returns.
 */
package app.billing

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import java.util.ArrayList
import java.util.Locale

// mode 0 shows flag rows and section headers, any other value shows words
class AnagramListAdapter (
        activity: MainActivity,
        strings: Array<Array<Any?>>,
        val mode: Int
) : ArrayAdapter<Array<Any?>>(activity, -1, -1, strings) {
    // true when the locale is laid out left to right
    val isLeftToRight =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR

    /**
     * Returns a newly built row on every call: convertView is never reused and parent is never
     * read, so each scroll creates fresh views. The row kind depends on mode and, in mode 0, on
     * slot 0 of the item. Colours are chosen from MainActivity.isDarkMode at the moment the row is
     * built, so a row already on screen keeps its colours until the list asks for it again. Each
     * call ends at one of three returns, one per row kind.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // mode is fixed for the adapter's lifetime, so one instance never mixes word rows with
        // header or flag rows.
        if (mode == 0) {

            // A header is found by comparing slot 0's string form with the two localized strings.
            // The test is exact and case sensitive, so an item whose text differs only in case is
            // built as a flag row and must then carry slots 2 to 4. getItem is forced non-null
            // with !!, so a null item throws NullPointerException here.
            if ((getItem(position)!![0].toString() == context.getString(R.string.recent)) ||
                (getItem(position)!![0].toString() == context.getString(R.string.all))) {
                val myView = FrameLayout(context)
                // The header has a fixed 300 by 15 dp size rather than the list's width; at
                // density 2.625 that is 787 by 39 px, since dpToPx truncates 787.5 and 39.375.
                val lp_main = AbsListView.LayoutParams(dpToPx(300), dpToPx(15))
                myView.setLayoutParams(lp_main)
                // Top and bottom padding are 1 divided by the density, truncated to an Int and
                // used as pixels: density 1 gives 1 px, while density 2.625 gives about 0.38,
                // which truncates to 0.
                myView.setPadding(
                    0,
                    (1f / Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                    (1f / Resources.getSystem().displayMetrics.density).toInt()
                )

                if (!MainActivity.isDarkMode) {
                    myView.setBackgroundColor(Color.LTGRAY)
                } else {
                    myView.setBackgroundColor(Color.LTGRAY)
                }

                // The header holds only this one label, so a header item needs nothing but slot 0.
                val myLabel = TextView(context)
                // The label box is the header's full 300 by 15 dp, so the CENTER_VERTICAL gravity
                // set below centres the text across the whole header height.
                val lp0 = FrameLayout.LayoutParams(dpToPx(300), dpToPx(15))
                // When isLeftToRight is false, the margin goes on the right side; otherwise it
                // goes on the left. Every margin below picks its side by the same rule.
                if (!isLeftToRight) {
                    lp0.rightMargin = dpToPx(5)
                } else {
                    lp0.leftMargin = dpToPx(5)
                }
                lp0.topMargin = 0
                myLabel.setLayoutParams(lp0)

                if (!MainActivity.isDarkMode) {
                    myLabel.setTextColor(Color.BLACK)
                } else {
                    myLabel.setTextColor(Color.WHITE)
                }
                // A null typeface with the BOLD style makes TextView use the default family in
                // bold; every label in the adapter is made bold with this same call.
                myLabel.setTypeface(null, Typeface.BOLD)
                // setTextSize with a bare float is in sp, so this 10 grows with the user's font
                // size setting as well as with density.
                myLabel.setTextSize(10f)
                // CENTER_VERTICAL sets no horizontal gravity, so the text stays at the label's
                // start side across the row.
                myLabel.setGravity(Gravity.CENTER_VERTICAL)
                myView.addView(myLabel)
                // The header shows slot 0's string form, the same value that was just compared
                // with the two header strings.
                myLabel.setText(getItem(position)!![0].toString())
                myLabel.setLineSpacing(0f, 0f)

                // A header returns here, so the flag-row code never runs for it and slots 2 to 4
                // of a header item are never read.
                return myView
            } else {
                // Flag row: 44 dp tall with a flag image at the start and two text lines beside
                // it. It reads slot 2 for the upper line, slot 3 for the image file name and slot
                // 4 for the lower line; slot 1 is not read in this branch.
                val myView = FrameLayout(context)
                // 44 dp is 115 px at density 2.625, after truncating 115.5.
                val lp_main = AbsListView.LayoutParams(dpToPx(300), dpToPx(44))
                myView.setLayoutParams(lp_main)
                // Row, image and label colours are each picked on their own from the dark mode
                // flag, so changing one theme colour means editing every place that picks it.
                if (!MainActivity.isDarkMode) {
                    myView.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    myView.setBackgroundColor(Color.parseColor("#000000"))
                }

                // add icon as flag
                val myImageBG = ImageView(context)
                // The image box is 60 by 40 dp, placed 10 dp in from the start edge and 2 dp down,
                // so it spans 10 to 70 dp across and 2 to 42 dp down, leaving 2 dp below it in the
                // 44 dp row.
                val lpImageBackground = FrameLayout.LayoutParams(dpToPx(60), dpToPx(40))
                // Children are added to the FrameLayout without a gravity, so they sit at its top
                // start corner, and the margin on the start side is what moves them in from that
                // edge.
                if (!isLeftToRight) {
                    lpImageBackground.rightMargin = dpToPx(10)
                } else {
                    lpImageBackground.leftMargin = dpToPx(10)
                }
                // With this 2 dp top margin and 40 dp height the image ends at 42 dp, the same 2
                // dp gap that is left at the bottom of the row.
                lpImageBackground.topMargin = dpToPx(2)
                myImageBG.setLayoutParams(lpImageBackground)
                // The image view's background matches the row's colour, so the 1 dp padding set
                // next shows as an inset of row colour around the bitmap rather than a visible
                // border.
                if (!MainActivity.isDarkMode) {
                    myImageBG.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else {
                    myImageBG.setBackgroundColor(Color.parseColor("#000000"))
                }
                // 1 dp of padding on each side leaves 58 by 38 dp for the bitmap inside the 60 by
                // 40 dp box.
                myImageBG.setPadding(
                    dpToPx(1),
                    dpToPx(1),
                    dpToPx(1),
                    dpToPx(1)
                )

                // In Kotlin `as` binds tighter than `+`, so slot 3 itself is cast to String before
                // being appended to the folder name; a slot 3 that is not a String throws
                // ClassCastException. Example: slot 3 "abc.png" gives the asset path
                // "Flags/abc.png".
                val imagePath = "Flags/" + getItem(position)!![3] as String
                // The asset is opened and decoded again on every call, since rows are rebuilt each
                // time and the adapter keeps no bitmap between calls.
                val assetMgr = context.getAssets()
                // AssetManager.open throws IOException when no asset has that path; nothing in
                // getView catches it, so the exception leaves getView and the row is not built.
                val ims = assetMgr.open(imagePath)
                // BitmapFactory.decodeStream returns null when the bytes cannot be decoded, and
                // setImageBitmap(null) then leaves the image view showing only its background.
                val myImage = BitmapFactory.decodeStream(ims)
                ims.close()

                myImageBG.setImageBitmap(myImage)
                // The image view is added before the labels, so the labels come later in drawing
                // order; their boxes start 10 dp past the image in any case.
                myView.addView(myImageBG)

                // add word
                val myLabel1 = TextView(context)
                // Both text lines start 80 dp from the start edge, 10 dp past the image's far side
                // at 70 dp, and are 200 dp wide, so they end at 280 dp inside the 300 dp row.
                val lp1 = FrameLayout.LayoutParams(dpToPx(200), dpToPx(20))
                if (!isLeftToRight) {
                    lp1.rightMargin = dpToPx(80)
                } else {
                    lp1.leftMargin = dpToPx(80)
                }
                // The upper line takes the top 20 dp of the row, beside the upper half of the
                // flag.
                lp1.topMargin = 0
                myLabel1.setLayoutParams(lp1)

                if (!MainActivity.isDarkMode) {
                    myLabel1.setTextColor(Color.parseColor("#FF5722"))
                } else {
                    myLabel1.setTextColor(Color.WHITE)
                }
                // Both text lines keep TextView's default text size, unlike the header and word
                // rows, which set theirs explicitly.
                myLabel1.setTypeface(null, Typeface.BOLD)
                myView.addView(myLabel1)
                // Slot 2 is cast straight to String rather than converted with toString() as slot
                // 0 is; a value of any other type throws ClassCastException.
                myLabel1.text = getItem(position)!![2] as String

                // The lower line is built like the upper one, differing only in its top margin and
                // in reading slot 4.
                val myLabel2 = TextView(context)
                val lp2 = FrameLayout.LayoutParams(dpToPx(200), dpToPx(20))
                if (!isLeftToRight) {
                    lp2.rightMargin = dpToPx(80)
                } else {
                    lp2.leftMargin = dpToPx(80)
                }
                // A 22 dp top margin puts the lower line at 22 to 42 dp, 2 dp below the upper
                // line's box and 2 dp above the bottom of the row.
                lp2.topMargin = dpToPx(22)
                myLabel2.setLayoutParams(lp2)

                if (!MainActivity.isDarkMode) {
                    myLabel2.setTextColor(Color.parseColor("#FF5722"))
                } else {
                    myLabel2.setTextColor(Color.WHITE)
                }
                myLabel2.setTypeface(null, Typeface.BOLD)
                myView.addView(myLabel2)
                // Slot 4 has the same rule as slot 2: it must already be a String, since a number
                // or other object is cast, not converted.
                myLabel2.text = getItem(position)!![4] as String

                // Flag rows return here; the word-row code below runs only when mode is not 0.
                return myView
            }
        } else {

            // any other mode

            val myView = FrameLayout(context)
            // The row's size does not depend on direction: MainActivity.screenWidth, taken as
            // pixels, by 44 dp, for example 1080 by 115 px at density 2.625.
            if (!isLeftToRight) {
                val lp_main = AbsListView.LayoutParams(MainActivity.screenWidth, scaleDp(44))
                myView.setLayoutParams(lp_main)
            } else {
                val lp_main = AbsListView.LayoutParams(MainActivity.screenWidth, scaleDp(44))
                myView.setLayoutParams(lp_main)
            }
            if (!MainActivity.isDarkMode) {
                myView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            } else {
                myView.setBackgroundColor(Color.parseColor("#000000"))
            }

            // The word label's box leaves 80 dp at the far end of the row for the score.
            val myLabel = TextView(context)
            if (!isLeftToRight) {
                // Width is screenWidth turned into whole dp, less 80 dp for the score area, then
                // back to px: 1080 px at density 2.625 is 411.4 dp, truncated to 411, less 80 is
                // 331 dp, which scaleDp turns into 868 px. Height matches the row's 44 dp.
                val lp0 = FrameLayout.LayoutParams(scaleDp((MainActivity.screenWidth / Resources.getSystem().displayMetrics.density).toInt() - 80), scaleDp(44))
                // A 5 dp inset from the start edge, 13 px at density 2.625.
                lp0.rightMargin = scaleDp(5)
                lp0.topMargin = 0
                myLabel.setLayoutParams(lp0)
            } else {
                val lp0 = FrameLayout.LayoutParams(scaleDp((MainActivity.screenWidth / Resources.getSystem().displayMetrics.density).toInt() - 80), scaleDp(44))
                // Same size and inset as the other branch; only the side that carries the 5 dp
                // margin changes.
                lp0.leftMargin = scaleDp(5)
                lp0.topMargin = 0
                myLabel.setLayoutParams(lp0)
            }
            if (!MainActivity.isDarkMode) {
                myLabel.setTextColor(Color.BLACK)
            } else {
                myLabel.setTextColor(Color.WHITE)
            }
            myLabel.setTypeface(null, Typeface.BOLD)
            // 30 sp, in sp because setTextSize is given a bare float; the score label uses the
            // same size.
            myLabel.setTextSize(30f)
            if (!isLeftToRight) {
                // The word is aligned toward one edge and the score toward the opposite edge (see
                // the gravity set on the score label). Both follow isLeftToRight.
                myLabel.setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            } else {
                myLabel.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
            }
            // The word label joins the row before its text is chosen; both branches below set the
            // text, coloured or not.
            myView.addView(myLabel)

            // In Indic mode, '?' splits the pattern into pieces. Only the characters
            // matched by those pieces are coloured, not the '?' positions.
            if (MainActivity.indicMode) {
                // split the search pattern into the pieces between the '?' wildcards
                var pattern = MainActivity.txt1.text.toString()
                // piece gathers the characters seen since the last '?'.
                var piece = ""
                // Each entry is [piece text, start positions in the word, count of '?' just before
                // the piece]. Slot 1 begins as an empty placeholder array and is replaced once the
                // matches are known; spansFor reads all three slots with casts to these types.
                var pieces: ArrayList<Array<Any>> = arrayListOf()
                // Counts the run of '?' seen since the last stored piece; that count is stored
                // with the next piece.
                var wildcards = 0
                // Trace for "ab??c?d": "ab" is stored with count 0 at the first '?', the next two
                // '?' give "c" a count of 2, and the last '?' gives "d" a count of 1, so pieces
                // are ab/0, c/2 and d/1.
                for (i in 0..pattern.length-1) {
                    if (pattern[i].toString()=="?") {
                        // A '?' with no text gathered since the last store only raises the count,
                        // so runs of '?' never create empty pieces. Leading '?' work the same way:
                        // "??ab" yields the single entry ab/2.
                        if (piece.length>0) {
                            // For "ab??c" this runs at index 2 and stores ab with count 0; the
                            // text is stored with an empty starts placeholder.
                            pieces.add(arrayOf( piece, arrayOf<Int>(), wildcards))
                            wildcards=0
                            // Clearing piece lets the next '?' in a run see an empty piece and
                            // only raise the count.
                            piece = ""
                        }
                        // The count is reset and then raised, so the '?' that ends a piece counts
                        // toward the next piece, never toward the one it ends. Every piece after
                        // the first therefore carries a count of at least 1.
                        wildcards++
                    } else {
                        // Characters are compared one UTF-16 unit at a time; anything other than
                        // '?', including combining marks, is added to the current piece.
                        piece+= pattern[i]
                    }
                }
                // Stores the text after the last '?'. A trailing run of '?' has no piece after it,
                // so its count is dropped: "ab??" yields only ab/0. An empty search text, or one
                // made only of '?', leaves pieces empty, and spansFor then returns no spans.
                if (piece.length>0) pieces.add(arrayOf( piece, arrayOf<Int>(), wildcards))

                // Rebuilt for every piece below, so this first empty list is never stored.
                var starts: ArrayList<Int> = arrayListOf()

                // The word to colour is slot 0's string form; the same string is wrapped in the
                // span text later, so match positions and span positions agree.
                var anagram = getItem(position)!![0].toString()

                // Runs once per piece in pattern order, so by the time spansFor is called slot 1
                // of every entry holds that piece's starts.
                for(i in 0..pieces.size-1) {
                    // A fresh list per piece keeps one piece's starts out of the next piece's
                    // array.
                    starts = ArrayList()
                    // Each piece is matched as plain text, so characters with a regex meaning
                    // match only themselves.
                    val regex = Regex.fromLiteral(pieces[i][0] as String)
                    // findAll scans left to right and resumes after the end of each match, so
                    // matches of a piece never overlap: "aa" in "aaaa" gives starts 0 and 2, not
                    // 0, 1 and 2. The starts therefore come out in ascending order, which makes
                    // spansFor try positions from left to right.
                    for (match in regex.findAll(anagram)) {
                        // remember where each match of the piece starts
                        starts.add(match.range.first)
                    }

                    // Replaces the placeholder in slot 1 with the collected starts. A piece that
                    // does not occur in the word gets an empty array; spansFor then cannot place
                    // it and returns an empty list, so the word shows with no coloured characters.
                    pieces[i][1] = starts.toTypedArray()
                } // for i

                // spansFor returns one [start, length] pair per piece, in pattern order, or an
                // empty list when the pieces cannot all be placed in order with the required '?'
                // room between them.
                val spans: ArrayList<Array<Int>> = spansFor(pieces)
                // Wrapping the word afresh for each row means spans never carry over from another
                // row's text.
                val spannableText: Spannable = SpannableString.valueOf(getItem(position)!![0].toString())
                // Spans never overlap: each later piece has a count of at least 1 and must start
                // at least that far past the previous piece's end.
                for(i in 0..spans.size-1) {
                    // Each span runs from the start to start plus length, end exclusive: the pair
                    // [1, 2] colours characters 1 and 2 of the word.
                    spannableText.setSpan(
                        ForegroundColorSpan(Color.BLUE),
                        spans[i][0],
                        spans[i][0] + spans[i][1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // A word for which spansFor found no placement keeps the label's normal text
                // colour throughout.
                myLabel.setText(spannableText)

            } else {
                // Outside Indic mode colouring is positional: a '?' at index i of the search text
                // colours character i of the word. Example: search "c?t" and word "cat" colour the
                // 'a' at index 1.
                val text = getItem(position)!![0].toString()
                // The search text is read from MainActivity.txt1 at bind time, so rows built after
                // the field changes use the new text while rows already shown keep the old
                // colouring.
                val keywords = MainActivity.txt1.text.toString()
                val spannableText: Spannable = SpannableString.valueOf(text)
                if (MainActivity.isDarkMode) {
                    // mark the positions of the '?' wildcards
                    for (i in 0 until keywords.length) {
                        // Letters in the search text never produce a span, whatever the word holds
                        // at that index; only the '?' positions are marked.
                        if (keywords[i] == '?') {
                            // Precondition: every '?' must sit at an index below the word's
                            // length, because setSpan throws IndexOutOfBoundsException when i + 1
                            // passes the end of the text. Example: search "ab?" with the
                            // two-letter word "ab" would ask for a span from 2 to 3.
                            spannableText.setSpan(
                                ForegroundColorSpan(Color.BLUE),
                                i,
                                i + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                } else {
                    // mark the positions of the '?' wildcards
                    for (i in 0 until keywords.length) {
                        // Each matching index gets its own one-character span, so two adjacent '?'
                        // give two adjacent spans rather than one longer span.
                        if (keywords[i] == '?') {
                            // Same bounds rule as the other branch: i + 1 must not pass the word's
                            // length.
                            spannableText.setSpan(
                                ForegroundColorSpan(Color.BLUE),
                                i,
                                i + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                // When the search text holds no '?', the word is shown with no coloured
                // characters.
                myLabel.setText(spannableText)
            }

            val myLabel2 = TextView(context)

            // The score label is added after the word label, so where their boxes overlap it is
            // drawn on top. At 1080 px and density 2.625 the word box ends at 881 px and the score
            // box starts at 857 px, so the two share 24 px.
            myView.addView(myLabel2)
            if (MainActivity.indicMode) {
                // In Indic mode, slot 1 is halved and shown with one decimal: "7" shows as
                // 3.5 and "8" as 4.0. Locale.ENGLISH keeps the dot as the decimal separator
                // whatever the device locale is. A value that does not parse as a number throws
                // NumberFormatException from getView.
                myLabel2.setText(String.format(Locale.ENGLISH, "%.1f", getItem(position)!![1].toString().toFloat()/2f))
            } else {
                // Outside Indic mode, slot 1 is shown as its string form, unchanged.
                myLabel2.setText(getItem(position)!![1].toString())
            }

            if (!isLeftToRight) {
                // The score box is 80 dp wide and as tall as the row: 210 by 115 px at density
                // 2.625.
                val lp2 = FrameLayout.LayoutParams(scaleDp(80), scaleDp(44))
                // The start margin is screenWidth less 85 dp, so the 80 dp box ends 5 dp short of
                // the far edge. At 1080 px and density 2.625: 85 dp is 223 px, the margin is 857
                // px, and the 210 px box ends at 1067 px, 13 px from the edge.
                lp2.rightMargin = MainActivity.screenWidth -scaleDp(85)
                lp2.topMargin = scaleDp(0)
                // With a zero top margin and the row's full 44 dp height, the score box fills the
                // row vertically, and CENTER_VERTICAL centres the number in it.
                myLabel2.setLayoutParams(lp2)
            } else {
                val lp2 = FrameLayout.LayoutParams(scaleDp(80), scaleDp(44))
                // Same box and margin, measured from the other side.
                lp2.leftMargin = MainActivity.screenWidth -scaleDp(85)
                lp2.topMargin = scaleDp(0)
                myLabel2.setLayoutParams(lp2)
            }
            if (!MainActivity.isDarkMode) {
                myLabel2.setTextColor(Color.BLACK)
            } else {
                myLabel2.setTextColor(Color.WHITE)
            }
            myLabel2.setTypeface(null, Typeface.BOLD)
            // Gravity is on the side opposite the margin, so the number sits against the box's
            // outer edge, about 5 dp from the row's edge, whatever its width.
            if (!isLeftToRight) {
                myLabel2.setGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
            } else {
                myLabel2.setGravity(Gravity.RIGHT or Gravity.CENTER_VERTICAL)
            }
            // 30 sp, matching the word label.
            myLabel2.setTextSize(30f)
            // Word rows return here, after both labels have been added and filled.
            return myView
        }
    }

    /**
     * Convert dp to pixels
     */
    fun dpToPx(dp: Int): Int {
        // Multiplies by the system display density and truncates toward zero: 15 dp at density
        // 2.625 is 39.375, returned as 39 px. The density comes from Resources.getSystem(), not
        // from the adapter's context.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Convert dp to pixels
     */
    fun scaleDp(dp: Int): Int {
        // Gives the same result as dpToPx for the same dp. Example: 5 dp at density 2.625 is
        // 13.125, which becomes 13 px.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Chooses one position for every piece, in pattern order, inside the word. Input entries are
     * [piece text, ascending Array<Int> of starts, count of '?' before the piece], as getView
     * fills them. Each nesting level loops over one piece's starts and keeps a start lying at
     * least its count past the previous piece's end; the level for the last piece writes [start,
     * length] for all pieces and returns. Lists of 1 to 15 pieces are handled; any other size, or
     * no fitting placement, gives an empty list.
     */
    fun spansFor(pieces: ArrayList<Array<Any>>): ArrayList<Array<Int>>{
        // Pairs are added only just before a successful return, so no partial placement is ever
        // left in the list.
        var spansAndIndices = ArrayList<Array<Int>>()
        // Start of the first piece for the placement being tried; it is written first in every
        // result.
        var firstStart = 0
        // Start of the piece placed most recently; the two-piece return is where it is read.
        var lastStart = 0
        // Placeholders for the first piece; all three are replaced inside the size check before
        // any loop reads them.
        var piece0 = ""
        var starts0: Array<Int>
        var gap0 = 0
        // 0 piece of the pattern
        // 1 start indices of its matches
        // 2 count of '?' before the piece
        if (pieces.size <= 15 && pieces.size > 0) {
            // With no pieces or more than 15, this block is skipped and the final empty list is
            // returned; 16 pieces would need 15 '?' standing between letters. Each slot is read
            // with a cast, so an entry holding other types throws ClassCastException.
            piece0 = pieces[0][0] as String
            // Slot 1 must hold the starts found by getView; the empty placeholder array would
            // leave no candidates.
            starts0 = pieces[0][1] as Array<Int>
            gap0 = pieces[0][2] as Int // count of '?' before the first piece
            // c runs over the match starts of the first piece in ascending order, from index
            // gap0 on, since each '?' before it takes one place. If no start is left, the
            // body never runs and the empty result is returned.
            for (c: Int in starts0.filter { it >= gap0 }) {
                // starts0 is ascending and the filter keeps that order, so the leftmost usable
                // start of the first piece is tried first.
                firstStart = c
                // With a single piece there is nothing further to place, so the else branch
                // returns the first start that passed the filter.
                if (pieces.size != 1) {
                    // The second piece's text, starts and count, read again for each c.
                    var piece1 = pieces[1][0] as String
                    var starts1 = pieces[1][1] as Array<Int>
                    // As getView builds the pieces, gap1 is at least 1, because a piece only ends
                    // at a '?', so the second piece can never start right at the first piece's
                    // end.
                    var gap1 = pieces[1][2] as Int

                    var end: Int
                    // end is the index just past the first piece placed at c. The second
                    // piece may start no earlier than this plus its own '?' count.
                    end = piece0.length + firstStart
                    // starts1 is ascending and the test only sets a lower bound, so the first d
                    // that passes leaves the smallest end for the next level. Any later d can only
                    // pass fewer later starts, so the result, when there is one, puts each piece
                    // at the leftmost start that fits after the pieces before it.
                    for (d: Int in starts1) {
                        // The test is "at least", not "exactly". A gap longer than the number of
                        // '?' still passes: for "ab?cd" and the word "abxxcd", "cd" at 4 passes
                        // because 4 >= 0 + 2 + 1. A start inside or overlapping the previous piece
                        // always fails, because end already includes that piece's length.
                        if (d >= end + gap1) {
                            // With two pieces the search ends at the first d that passes; the
                            // first piece's pair is written before the second's.
                            if (pieces.size == 2) {
                                // lastStart takes d here and is read in the second pair written
                                // just below.
                                lastStart = d
                                // Example: search "ab?c" and word "cabxc" give "ab" at start 1 and
                                // "c" at starts 0 and 4. end is 2 + 1 = 3, so d must be at least
                                // 4: 0 fails, 4 passes, and the result is [1, 2] and [4, 1],
                                // colouring "ab" and the last "c".
                                spansAndIndices.add(arrayOf(firstStart, piece0.length))
                                spansAndIndices.add(arrayOf(lastStart, piece1.length))
                                // Returning here skips every later d, so the leftmost passing d is
                                // the one kept.
                                return spansAndIndices
                            }
                            // Reached only with three or more pieces, since sizes 1 and 2 branched
                            // or returned earlier, so index 2 is in range.
                            var piece2 = pieces[2][0] as String
                            var starts2 = pieces[2][1] as Array<Int>
                            var gap2 = pieces[2][2] as Int
                            // end now measures from the end of the second piece at d. A
                            // later d that fails further down is undone simply by trying the next
                            // d here.
                            end = piece1.length + d
                            // Example with "a?b?c" and word "abxbcxc": a is at 0, b at 1 and 3, c
                            // at 4 and 6. d = 1 fails 1 >= 2, d = 3 passes and sets end to 4, then
                            // e = 4 fails 4 >= 5 and e = 6 passes.
                            for (e: Int in starts2) {
                                // The same kind of lower bound as for d, measured from the second
                                // piece's end, which the loop over d has just set.
                                if (e >= end + gap2) {
                                    lastStart = e
                                    // Three pieces: for the example above the result is [0, 1],
                                    // [3, 1] and [6, 1], colouring the a at 0, the b at 3 and the
                                    // c at 6.
                                    if (pieces.size == 3) {
                                        // The first pair always uses firstStart, the value c held
                                        // when this placement began.
                                        spansAndIndices.add(arrayOf(firstStart, piece0.length))
                                        spansAndIndices.add(arrayOf(d, piece1.length))
                                        spansAndIndices.add(arrayOf(e, piece2.length))
                                        return spansAndIndices
                                    }
                                    // From here on, each level repeats the same steps for the next
                                    // piece. It reads the piece, its starts and its '?' count, and
                                    // moves end to the end of the piece just placed. The
                                    // level for the last piece returns as soon as it finds a start
                                    // that fits.
                                    var piece3 = pieces[3][0] as String
                                    // starts3 comes from the same left-to-right findAll pass as
                                    // the other lists, so it is ascending too.
                                    var starts3 = pieces[3][1] as Array<Int>
                                    var gap3 = pieces[3][2] as Int
                                    // end moves past the third piece: a two-letter third piece at
                                    // e = 6 gives end 8, so a fourth piece after one '?' must
                                    // start at 9 or later.
                                    end = piece2.length + e
                                    // If the fourth piece does not occur in the word, starts3 is
                                    // empty, this loop does nothing, and control returns to the
                                    // loop over e.
                                    for (f: Int in starts3) {
                                        if (f >= end + gap3) {
                                            lastStart = f
                                            // Four pieces, as from a search text like "a?b?c?d",
                                            // return here with four pairs.
                                            if (pieces.size == 4) {
                                                spansAndIndices.add(
                                                    arrayOf(
                                                        firstStart,
                                                        piece0.length
                                                    )
                                                )
                                                // Pairs two to four use the loop variables d, e and
                                                // f, which still hold the starts that passed at
                                                // their levels.
                                                spansAndIndices.add(arrayOf(d, piece1.length))
                                                spansAndIndices.add(arrayOf(e, piece2.length))
                                                spansAndIndices.add(arrayOf(f, piece3.length))
                                                return spansAndIndices
                                            }
                                            // Index 4 is in range, because the size checks for 1
                                            // to 4 have all failed by now, so the list has at
                                            // least five entries.
                                            var piece4 = pieces[4][0] as String
                                            var starts4 =
                                                pieces[4][1] as Array<Int>
                                            var gap4 = pieces[4][2] as Int
                                            // A three-letter fourth piece at f = 10 gives end 13;
                                            // a fifth piece after two '?' must then start at 15 or
                                            // later.
                                            end = piece3.length + f
                                            for (g: Int in starts4) {
                                                // Each start is bounded only by the piece just
                                                // before it and the '?' count between them; earlier
                                                // pieces constrain it only through that piece's
                                                // position.
                                                if (g >= end + gap4) {
                                                    lastStart = g
                                                    // Five one-letter pieces split by single '?', as in
                                                    // "a?b?c?d?e", need a word of at least nine
                                                    // characters; starts 0, 2, 4, 6 and 8 are the
                                                    // tightest fit.
                                                    if (pieces.size == 5) {
                                                        spansAndIndices.add(
                                                            arrayOf(
                                                                firstStart,
                                                                piece0.length
                                                            )
                                                        )
                                                        spansAndIndices.add(
                                                            arrayOf(
                                                                d,
                                                                piece1.length
                                                            )
                                                        )
                                                        spansAndIndices.add(
                                                            arrayOf(
                                                                e,
                                                                piece2.length
                                                            )
                                                        )
                                                        spansAndIndices.add(
                                                            arrayOf(
                                                                f,
                                                                piece3.length
                                                            )
                                                        )
                                                        spansAndIndices.add(
                                                            arrayOf(
                                                                g,
                                                                piece4.length
                                                            )
                                                        )
                                                        // Five pairs are returned; at every return in this
                                                        // method the list holds exactly as many pairs as
                                                        // there are pieces.
                                                        return spansAndIndices
                                                    }
                                                    // Sixth piece; reached only with six or more pieces.
                                                    var piece5 =
                                                        pieces[5][0] as String
                                                    var starts5 =
                                                        pieces[5][1] as Array<Int>
                                                    var gap5 = pieces[5][2] as Int
                                                    // end is the fifth piece's start plus its length: a
                                                    // fifth piece of length 1 at g = 8 gives end 9.
                                                    end = piece4.length + g
                                                    // An empty starts5 sends control back to the next g,
                                                    // and after the last g back to the loop over f.
                                                    for (h: Int in starts5) {
                                                        if (h >= end + gap5) {
                                                            lastStart = h
                                                            // Six pieces come from a search text with at least
                                                            // five '?' each standing between letters, such as
                                                            // "a?b?c?d?e?f".
                                                            if (pieces.size == 6) {
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        firstStart,
                                                                        piece0.length
                                                                    )
                                                                )
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        d,
                                                                        piece1.length
                                                                    )
                                                                )
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        e,
                                                                        piece2.length
                                                                    )
                                                                )
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        f,
                                                                        piece3.length
                                                                    )
                                                                )
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        g,
                                                                        piece4.length
                                                                    )
                                                                )
                                                                spansAndIndices.add(
                                                                    arrayOf(
                                                                        h,
                                                                        piece5.length
                                                                    )
                                                                )
                                                                // Six pairs, in the order of the pieces, each the
                                                                // [start, length] of one piece in the word.
                                                                return spansAndIndices
                                                            }
                                                            // Seventh piece; index 6 is in range because sizes
                                                            // up to 6 have been ruled out above.
                                                            var piece6 =
                                                                pieces[6][0] as String
                                                            var starts6 =
                                                                pieces[6][1] as Array<Int>
                                                            var gap6 =
                                                                pieces[6][2] as Int
                                                            // For example, a sixth piece of length 4 at h = 20
                                                            // gives end 24; with two '?' before the seventh
                                                            // piece it must start at 26 or later.
                                                            end = piece5.length + h
                                                            // i here is a start in the word, the seventh
                                                            // piece's; it is unrelated to the loop indexes named
                                                            // i in getView.
                                                            for (i: Int in starts6) {
                                                                if (i >= end + gap6) {
                                                                    lastStart = i
                                                                    // Seven pieces: every start from c to i has passed
                                                                    // its own lower bound, so the seven spans are in
                                                                    // order and do not overlap.
                                                                    if (pieces.size == 7) {
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                firstStart,
                                                                                piece0.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                d,
                                                                                piece1.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                e,
                                                                                piece2.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                f,
                                                                                piece3.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                g,
                                                                                piece4.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                h,
                                                                                piece5.length
                                                                            )
                                                                        )
                                                                        spansAndIndices.add(
                                                                            arrayOf(
                                                                                i,
                                                                                piece6.length
                                                                            )
                                                                        )
                                                                        // Seven pairs; each pair is a new two-element
                                                                        // Array<Int>.
                                                                        return spansAndIndices
                                                                    }
                                                                    // Eighth piece, read again each time an i passes.
                                                                    var piece7 =
                                                                        pieces[7][0] as String
                                                                    var starts7 =
                                                                        pieces[7][1] as Array<Int>
                                                                    var gap7 =
                                                                        pieces[7][2] as Int
                                                                    // For eight one-letter pieces split by single '?',
                                                                    // the tightest starts are 0, 2, up to 14, so the
                                                                    // word needs at least 15 characters; at that fit end
                                                                    // here is 12 + 1 = 13.
                                                                    end = piece6.length + i
                                                                    // Loops over the eighth piece's starts from the
                                                                    // left; the first that passes either completes an
                                                                    // eight-piece result or leads one level deeper.
                                                                    for (j: Int in starts7) {
                                                                        if (j >= end + gap7) {
                                                                            lastStart = j
                                                                            // Eight pieces: eight pairs are written, then the
                                                                            // method returns at once, so no later start at any
                                                                            // level is tried.
                                                                            if (pieces.size == 8) {
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        firstStart,
                                                                                        piece0.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        d,
                                                                                        piece1.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        e,
                                                                                        piece2.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        f,
                                                                                        piece3.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        g,
                                                                                        piece4.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        h,
                                                                                        piece5.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        i,
                                                                                        piece6.length
                                                                                    )
                                                                                )
                                                                                spansAndIndices.add(
                                                                                    arrayOf(
                                                                                        j,
                                                                                        piece7.length
                                                                                    )
                                                                                )
                                                                                return spansAndIndices
                                                                            }
                                                                            // Ninth piece; the size is at least nine here.
                                                                            var piece8 =
                                                                                pieces[8][0] as String
                                                                            var starts8 =
                                                                                pieces[8][1] as Array<Int>
                                                                            var gap8 =
                                                                                pieces[8][2] as Int
                                                                            // A count of 3 before the ninth piece, from "???",
                                                                            // requires at least three characters between the
                                                                            // eighth piece's end and the ninth piece's start.
                                                                            end =
                                                                                piece7.length + j
                                                                            // Any k at or beyond end + gap8 passes; more room
                                                                            // than the '?' count is accepted, less is not.
                                                                            for (k: Int in starts8) {
                                                                                if (k >= end + gap8) {
                                                                                    lastStart = k
                                                                                    // Nine pieces: nine pairs, one per piece, in pattern
                                                                                    // order.
                                                                                    if (pieces.size == 9) {
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                firstStart,
                                                                                                piece0.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                d,
                                                                                                piece1.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                e,
                                                                                                piece2.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                f,
                                                                                                piece3.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                g,
                                                                                                piece4.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                h,
                                                                                                piece5.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                i,
                                                                                                piece6.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                j,
                                                                                                piece7.length
                                                                                            )
                                                                                        )
                                                                                        spansAndIndices.add(
                                                                                            arrayOf(
                                                                                                k,
                                                                                                piece8.length
                                                                                            )
                                                                                        )
                                                                                        return spansAndIndices
                                                                                    }
                                                                                    // Tenth piece; at least ten entries exist here.
                                                                                    var piece9 =
                                                                                        pieces[9][0] as String
                                                                                    var starts9 =
                                                                                        pieces[9][1] as Array<Int>
                                                                                    var gap9 =
                                                                                        pieces[9][2] as Int
                                                                                    // A ninth piece of length 2 at k = 30 gives end 32,
                                                                                    // so a tenth piece after one '?' needs l of 33 or
                                                                                    // more.
                                                                                    end =
                                                                                        piece8.length + k
                                                                                    // l walks the tenth piece's starts from the left.
                                                                                    for (l: Int in starts9) {
                                                                                        if (l >= end + gap9) {
                                                                                            lastStart =
                                                                                                l
                                                                                            // Ten pieces return here with ten pairs.
                                                                                            if (pieces.size == 10) {
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        firstStart,
                                                                                                        piece0.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        d,
                                                                                                        piece1.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        e,
                                                                                                        piece2.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        f,
                                                                                                        piece3.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        g,
                                                                                                        piece4.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        h,
                                                                                                        piece5.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        i,
                                                                                                        piece6.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        j,
                                                                                                        piece7.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        k,
                                                                                                        piece8.length
                                                                                                    )
                                                                                                )
                                                                                                spansAndIndices.add(
                                                                                                    arrayOf(
                                                                                                        l,
                                                                                                        piece9.length
                                                                                                    )
                                                                                                )
                                                                                                return spansAndIndices
                                                                                            }
                                                                                            // Eleventh piece; the size is at least eleven.
                                                                                            var piece10 =
                                                                                                pieces[10][0] as String
                                                                                            var starts10 =
                                                                                                pieces[10][1] as Array<Int>
                                                                                            var gap10 =
                                                                                                pieces[10][2] as Int
                                                                                            // A one-letter tenth piece at l = 18 gives end 19;
                                                                                            // after one '?' the eleventh piece needs m of at
                                                                                            // least 20.
                                                                                            end =
                                                                                                piece9.length + l
                                                                                            // m walks the eleventh piece's starts; an empty list
                                                                                            // ends this branch without a result.
                                                                                            for (m: Int in starts10) {
                                                                                                if (m >= end + gap10) {
                                                                                                    lastStart =
                                                                                                        m
                                                                                                    // Eleven pieces: the returned list holds eleven
                                                                                                    // pairs in pattern order.
                                                                                                    if (pieces.size == 11) {
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                firstStart,
                                                                                                                piece0.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                d,
                                                                                                                piece1.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                e,
                                                                                                                piece2.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                f,
                                                                                                                piece3.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                g,
                                                                                                                piece4.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                h,
                                                                                                                piece5.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                i,
                                                                                                                piece6.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                j,
                                                                                                                piece7.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                k,
                                                                                                                piece8.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                l,
                                                                                                                piece9.length
                                                                                                            )
                                                                                                        )
                                                                                                        spansAndIndices.add(
                                                                                                            arrayOf(
                                                                                                                m,
                                                                                                                piece10.length
                                                                                                            )
                                                                                                        )
                                                                                                        return spansAndIndices
                                                                                                    }
                                                                                                    // Twelfth piece; reached only when the size is at
                                                                                                    // least twelve.
                                                                                                    var piece11 =
                                                                                                        pieces[11][0] as String
                                                                                                    var starts11 =
                                                                                                        pieces[11][1] as Array<Int>
                                                                                                    var gap11 =
                                                                                                        pieces[11][2] as Int
                                                                                                    // end after the eleventh piece: m = 20 and length 1
                                                                                                    // give 21.
                                                                                                    end =
                                                                                                        piece10.length + m
                                                                                                    // n walks the twelfth piece's starts; each passing n
                                                                                                    // becomes that piece's span start.
                                                                                                    for (n: Int in starts11) {
                                                                                                        if (n >= end + gap11) {
                                                                                                            lastStart =
                                                                                                                n
                                                                                                            // Twelve pieces return here with twelve pairs.
                                                                                                            if (pieces.size == 12) {
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        firstStart,
                                                                                                                        piece0.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        d,
                                                                                                                        piece1.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        e,
                                                                                                                        piece2.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        f,
                                                                                                                        piece3.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        g,
                                                                                                                        piece4.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        h,
                                                                                                                        piece5.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        i,
                                                                                                                        piece6.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        j,
                                                                                                                        piece7.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        k,
                                                                                                                        piece8.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        l,
                                                                                                                        piece9.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        m,
                                                                                                                        piece10.length
                                                                                                                    )
                                                                                                                )
                                                                                                                spansAndIndices.add(
                                                                                                                    arrayOf(
                                                                                                                        n,
                                                                                                                        piece11.length
                                                                                                                    )
                                                                                                                )
                                                                                                                return spansAndIndices
                                                                                                            }
                                                                                                            // Thirteenth piece; at least thirteen entries exist
                                                                                                            // here.
                                                                                                            var piece12 =
                                                                                                                pieces[12][0] as String
                                                                                                            var starts12 =
                                                                                                                pieces[12][1] as Array<Int>
                                                                                                            var gap12 =
                                                                                                                pieces[12][2] as Int
                                                                                                            // The twelfth piece's start plus its length: a
                                                                                                            // two-letter twelfth piece at n = 40 gives end 42.
                                                                                                            end =
                                                                                                                piece11.length + n
                                                                                                            // o walks the thirteenth piece's starts in ascending
                                                                                                            // order.
                                                                                                            for (o: Int in starts12) {
                                                                                                                if (o >= end + gap12) {
                                                                                                                    lastStart =
                                                                                                                        o
                                                                                                                    // Thirteen pieces: thirteen pairs are written and
                                                                                                                    // returned.
                                                                                                                    if (pieces.size == 13) {
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                firstStart,
                                                                                                                                piece0.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                d,
                                                                                                                                piece1.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                e,
                                                                                                                                piece2.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                f,
                                                                                                                                piece3.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                g,
                                                                                                                                piece4.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                h,
                                                                                                                                piece5.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                i,
                                                                                                                                piece6.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                j,
                                                                                                                                piece7.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                k,
                                                                                                                                piece8.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                l,
                                                                                                                                piece9.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                m,
                                                                                                                                piece10.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                n,
                                                                                                                                piece11.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        spansAndIndices.add(
                                                                                                                            arrayOf(
                                                                                                                                o,
                                                                                                                                piece12.length
                                                                                                                            )
                                                                                                                        )
                                                                                                                        return spansAndIndices
                                                                                                                    }
                                                                                                                    // Fourteenth piece; at least fourteen entries exist.
                                                                                                                    var piece13 =
                                                                                                                        pieces[13][0] as String
                                                                                                                    var starts13 =
                                                                                                                        pieces[13][1] as Array<Int>
                                                                                                                    var gap13 =
                                                                                                                        pieces[13][2] as Int
                                                                                                                    // end past the thirteenth piece: o = 44 and length 3
                                                                                                                    // give 47, so after two '?' the next start must be
                                                                                                                    // 49 or more.
                                                                                                                    end =
                                                                                                                        piece12.length + o
                                                                                                                    // p walks the fourteenth piece's starts.
                                                                                                                    for (p: Int in starts13) {
                                                                                                                        if (p >= end + gap13) {
                                                                                                                            lastStart =
                                                                                                                                p
                                                                                                                            // Fourteen pieces return here with fourteen pairs.
                                                                                                                            if (pieces.size == 14) {
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        firstStart,
                                                                                                                                        piece0.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        d,
                                                                                                                                        piece1.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        e,
                                                                                                                                        piece2.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        f,
                                                                                                                                        piece3.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        g,
                                                                                                                                        piece4.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        h,
                                                                                                                                        piece5.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        i,
                                                                                                                                        piece6.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        j,
                                                                                                                                        piece7.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        k,
                                                                                                                                        piece8.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        l,
                                                                                                                                        piece9.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        m,
                                                                                                                                        piece10.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        n,
                                                                                                                                        piece11.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        o,
                                                                                                                                        piece12.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                spansAndIndices.add(
                                                                                                                                    arrayOf(
                                                                                                                                        p,
                                                                                                                                        piece13.length
                                                                                                                                    )
                                                                                                                                )
                                                                                                                                return spansAndIndices
                                                                                                                            }
                                                                                                                            // Fifteenth and last piece the method can place: the
                                                                                                                            // size checks for 1 to 14 failed and the guard caps
                                                                                                                            // the size at 15, so the size here is exactly 15.
                                                                                                                            var piece14 =
                                                                                                                                pieces[14][0] as String
                                                                                                                            var starts14 =
                                                                                                                                pieces[14][1] as Array<Int>
                                                                                                                            var gap14 =
                                                                                                                                pieces[14][2] as Int
                                                                                                                            // end past the fourteenth piece, the last bound this
                                                                                                                            // method computes.
                                                                                                                            end =
                                                                                                                                piece13.length + p
                                                                                                                            // The variable for the fifteenth piece's start is r;
                                                                                                                            // its pair is the last one written.
                                                                                                                            for (r: Int in starts14) {
                                                                                                                                if (r >= end + gap14) {
                                                                                                                                    lastStart =
                                                                                                                                        r
                                                                                                                                    // With the size at 15 here, the first r that passes
                                                                                                                                    // completes the result.
                                                                                                                                    if (pieces.size == 15) {
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                firstStart,
                                                                                                                                                piece0.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                d,
                                                                                                                                                piece1.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                e,
                                                                                                                                                piece2.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                f,
                                                                                                                                                piece3.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                g,
                                                                                                                                                piece4.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                h,
                                                                                                                                                piece5.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                i,
                                                                                                                                                piece6.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                j,
                                                                                                                                                piece7.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                k,
                                                                                                                                                piece8.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                l,
                                                                                                                                                piece9.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                m,
                                                                                                                                                piece10.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                n,
                                                                                                                                                piece11.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                o,
                                                                                                                                                piece12.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                p,
                                                                                                                                                piece13.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        // The final pair, for the fifteenth piece.
                                                                                                                                        spansAndIndices.add(
                                                                                                                                            arrayOf(
                                                                                                                                                r,
                                                                                                                                                piece14.length
                                                                                                                                            )
                                                                                                                                        )
                                                                                                                                        // Returns all fifteen pairs.
                                                                                                                                        return spansAndIndices
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            } // for r
                                                                                                                        }
                                                                                                                    } // for p
                                                                                                                }
                                                                                                            } // for o
                                                                                                        }
                                                                                                    } // for n
                                                                                                }
                                                                                            } // for m
                                                                                        }
                                                                                    } // for l
                                                                                }
                                                                            } // for k
                                                                        }
                                                                    } // for j
                                                                }
                                                            } // for i
                                                        }
                                                    } // for h
                                                }
                                            } // for g
                                        }
                                    } // for f
                                }
                            } // for e
                        }
                    } // for d
                } else {
                    // Single piece: the first start at or after gap0 is the whole result. Example:
                    // search "??ab" and word "xyab" give start 2 and the result [2, 2]; with word
                    // "xaby" the only start, 1, is below 2 and the filter leaves nothing.
                    spansAndIndices.add(arrayOf(firstStart, piece0.length))
                    return spansAndIndices
                }
            } // for c
        }
        // Reached when pieces is empty, has more than 15 entries, or no placement fits; the caller
        // then leaves the word uncoloured.
        return arrayListOf()
    }

}
