/*
 * Drives the main screen: a text field, a results list with a row of length buttons, and overlay
 * panels for the language list, purchases and word options. On creation it builds state from
 * preferences, passes the chosen language's word data from assets to native code, schedules
 * text-to-speech, interstitial and update work on main-thread handlers, and opens the billing
 * connection. Preferences hold the purchase flags, the subscription expiry, ad credits and
 * per-language scores; checkPurchaseTimer reads them to decide whether to open the purchase panel
 * with a countdown that updatePurchaseTimer advances. Much state sits in the companion object so
 * other classes can reach it, and applyTheme repaints every view created so far, so it may only
 * run once onCreate has set up the views it touches.
 */
package com.syrivex.crossword.anagram.solver

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.fragment.app.b0_2
import billing.BillingStateListener
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.ci0
import com.google.android.gms.internal.ads.j3_2
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import d2.a_2
import e.b_2
import e.f
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt
import app.billing.ActionRunnable
import app.billing.ActivityClickListener
import app.billing.AnagramListAdapter
import app.billing.AnswerClickListener
import app.billing.BillingListener
import app.billing.DialogChoiceListener
import app.billing.DialogClickListener
import app.billing.InterstitialAdRunnable
import app.billing.ItemClickListener
import support.ItemSpannableFactory
import app.billing.MainActivityDragListener
import app.billing.PurchaseAdapter
import app.billing.UpdateCheckCallback
import app.billing.WordList
import app.crossword.watch.CrosswordTextWatcher

/**
 * Acts as the TextToSpeech init listener itself, so onInit receives the status of the engine
 * created in onCreate.
 */
class MainActivity() : f(), TextToSpeech.OnInitListener {

    /**
     * Shared state reachable from other classes; most lateinit fields here are filled in onCreate,
     * and reading one earlier throws UninitializedPropertyAccessException.
     */
    companion object {
        init {
            try {
                // Loads the native library behind the external functions; if loading fails the
                // error is only printed, and the first call to any external function then throws
                // UnsatisfiedLinkError.
                System.loadLibrary("solver")
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            }
        }

        lateinit var txt1: EditText
        var isBlocked: Boolean = false
        /**
         * True when the stored language is in WordList.indicLanguages; set in onCreate and read by
         * applyTheme to choose between length buttons and the example view.
         */
        var indicMode: Boolean = false
        lateinit var instance: MainActivity // set in 'onCreate'
        var screenWidth: Int = 0 // set in 'onCreate'
        lateinit var prefs: SharedPreferences
        @JvmField var isDarkMode = false
        /**
         * Countdown start value: 2 until checkPurchaseTimer opens the purchase panel and sets it
         * to 5, after which it stays 5 and also gates the panel's own countdown.
         */
        @JvmField var purchaseTimerValue = 2
        var skip = false
        @JvmField val fibonacciDays = arrayOf(0, 1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89)

        // The second character is the count; M, Y, W or D picks the unit.
        @JvmStatic fun getExpiryDate(duration: String, date: Date): Date {
            // Only one character is read, so counts run 0 to 9; a non-digit there throws
            // NumberFormatException and a string shorter than two characters throws
            // StringIndexOutOfBoundsException.
            val amount = duration[1].toString().toLong()
            // Months count as 30 days. Each later check overwrites the earlier result, so the unit
            // is the last of M, Y, W, D matched in checking order; with none of them the date
            // comes back unchanged.
            var seconds = if (duration.contains("M")) 30 * amount * 24 * 60 * 60 else 0L
            if (duration.contains("Y")) {
                // A year is 12 × 30 = 360 days, so "P1Y" gives 31,104,000 seconds.
                seconds = 12 * amount * 30 * 24 * 60 * 60
            }
            if (duration.contains("W")) {
                seconds = 7 * amount * 24 * 60 * 60
            }
            if (duration.contains("D")) {
                seconds = amount * 24 * 60 * 60
            }
            // Example: "P3M" yields 3 × 30 days = 7,776,000 seconds, added as 7,776,000,000 ms in
            // Long arithmetic.
            return Date(date.time + seconds * 1000)
        }

        /**
         * Uses the system density and truncates: 50 dp at density 2.75 is 137.5, giving 137 px.
         */
        fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        fun hideKeyboard(text: EditText) {
            val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token comes from the given field, so the call only has effect while that
            // field is attached to a window.
            imm.hideSoftInputFromWindow(text.windowToken, 0)
        }

        fun hideTxt1Keyboard() {
            // Requires txt1 to have been assigned in onCreate.
            hideKeyboard(txt1)
        }

        fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
    }

    /**
     * Backed by the "solver" library loaded in the companion init block.
     */
    external fun crosswordU16String(word: String): String
    external fun indicCrosswordU16String(word: String): String

    /**
     * Receives the raw bytes of the two DATA asset files read in onCreate; either array may be
     * empty.
     */
    @SuppressLint("MissingInflatedId", "ClickableViewAccessibility")
    external fun setArrayU16String(words: ByteArray?, halves: ByteArray?)

    /**
     * Seventeen doubles, 2^0 through 2^16 (1.0 to 65536.0), each at the index equal to its
     * exponent.
     */
    val powersOfTwo = arrayOf(
        Math.pow(2.0, 0.0), Math.pow(2.0, 1.0), Math.pow(2.0, 2.0), Math.pow(2.0, 3.0), Math.pow(2.0, 4.0),
        Math.pow(2.0, 5.0), Math.pow(2.0, 6.0), Math.pow(2.0, 7.0), Math.pow(2.0, 8.0), Math.pow(2.0, 9.0),
        Math.pow(2.0, 10.0), Math.pow(2.0, 11.0), Math.pow(2.0, 12.0), Math.pow(2.0, 13.0),
        Math.pow(2.0, 14.0), Math.pow(2.0, 15.0), Math.pow(2.0, 16.0)
    )
    val attemptInterval: Int = 300
    /**
     * checkPurchaseTimer opens the purchase panel when successAttempt is a multiple of this, e.g.
     * at 600, 1200 and 1800.
     */
    val purchaseAttemptInterval: Int = 600
    /**
     * Each row's index 1 is read as an Int by applyTheme; nothing in onCreate adds to the list.
     */
    val results = ArrayList<Array<Any?>>()

    /**
     * Created in onCreate; checkPurchaseTimer clears its pending callbacks and replaces it.
     */
    lateinit var searchTimer: Handler
    val timerSpannableFactory = ItemSpannableFactory(this, 0)
    val titleSpannableFactory = ItemSpannableFactory(this, 1)
    /**
     * Registered as a field initializer, before the activity starts, as registerForActivityResult
     * requires; the result callback is empty.
     */
    @JvmField val updateLauncher = registerForActivityResult(b0_2(3)) { }
    var pendingCount: Int = 0
    var pending: Boolean = false
    @JvmField var pendingProductId: String = ""
    val purchaseListener = BillingListener(this, 0)

    /**
     * Runs only for configuration changes the activity handles itself; applyTheme repeats the
     * night-mode test before repainting.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if ((this.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            isDarkMode = true
        } else {
            isDarkMode = false
        }

        applyTheme()
    }

    fun showLanguageWarning() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert)
        builder.setMessage(
            this.getString(R.string.your_selected_lang) + " " + this.getString(R.string.unable_to_speak)
        )
        builder.setNeutralButton(
            R.string.ok, DialogClickListener(0)
        )

        val dialog: Dialog = builder.create()
        // Not cancelable: back presses and outside taps do nothing, so only the OK button closes
        // it.
        dialog.setCancelable(false)
        dialog.show()
    }

    lateinit var myAdapterList: AnagramListAdapter

    fun showWordOptions(word: String) {
        MainActivity.hideTxt1Keyboard()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(this.getString(R.string.select_option) + " " + word)
        // Four items at indexes 0 to 3; DialogChoiceListener receives the tapped index together
        // with word.
        val options = arrayOf<CharSequence>(
            this.getString(R.string.speak),
            this.getString(R.string.copy),
            "Wiktionary",
            this.getString(R.string.cancel)
        )
        builder.setItems(
            options, DialogChoiceListener(this, word)
        )
        val dialog = builder.create()
        dialog.show()
    }

    lateinit var proItems: ArrayList<Array<String>>
    lateinit var subscriptionItems: ArrayList<Array<String>>
    lateinit var all: ConstraintLayout
    lateinit var tbHeader: TextView
    lateinit var lblPurchaseTimer: TextView
    @JvmField var reviewManager: ci0? = null

    /**
     * Does nothing while any interstitial credit remains, or when a lifetime purchase or an
     * unexpired subscription is stored; otherwise it restarts the search countdown and may open
     * the purchase panel with its own countdown.
     */
    fun checkPurchaseTimer() {
        if (prefs.getInt("interstitialCreditCount", 0) == 0) {
            val subscriptionExpiry = prefs.getString(
                "subscriptionExpiry_com.syrivex.crossword.anagram.subs", ""
            )
            // The stored expiry must match this pattern; onCreate's first-run block stores the
            // epoch in it, which always parses to a time before now.
            val sdf2: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date2 = sdf2.parse(subscriptionExpiry)

            val now = Date()
            // Access Pro
            val isLifetime = prefs.getBoolean("com.syrivex.crossword.anagram.solver.pro", false)
            // Both must hold: the subscription flag alone does not count once the stored expiry
            // has passed.
            val isSubs =
                prefs.getBoolean("com.syrivex.crossword.anagram.subs", false) && now.getTime() < date2.time
            if (!isLifetime && !isSubs) {
                val successAttempt = prefs.getInt("successAttempt", 0)
                // The > 15 test keeps 0, itself a multiple of 600, from opening the panel; 610 or
                // any value up to 15 never opens it.
                if (successAttempt > 15 && (successAttempt % purchaseAttemptInterval) == 0) {
                    MainActivity.hideTxt1Keyboard()
                    showPurchase()
                    // The panel's countdown starts at 5 and its close cross is hidden, so it stays
                    // up until updatePurchaseTimer removes it.
                    purchaseTimerValue = 5
                    purchaseTitle.setSpannableFactory(titleSpannableFactory)
                    purchaseTitle.setText(
                        purchaseTimerText(purchaseTimerValue),
                        TextView.BufferType.SPANNABLE
                    )
                    purchaseCross.visibility = View.GONE
                }
                // A fresh runnable on each call; pending posts on the old handler are dropped
                // first so only one countdown runs.
                searchTimerRunnable = ActionRunnable(this, 0)
                if (this::searchTimer.isInitialized) {
                    searchTimer.removeCallbacksAndMessages(null)
                    // updatePurchaseTimer subtracts elapsedSeconds too, so resetting it here also
                    // restarts the panel's remaining count.
                    elapsedSeconds = 0
                }

                // Checked through instance, the activity stored in onCreate; purchaseTitle exists
                // once showPurchase has run, and purchaseTimerValue stays 5 after the panel first
                // opened.
                if (instance::purchaseTitle.isInitialized && purchaseTimerValue == 5) {
                    searchTimerPurchaseRunnable = ActionRunnable(this, 1)
                    // Draws the first value at once; the runnable takes over after 1080 ms.
                    updatePurchaseTimer()
                    searchTimerPurchaseRunnableHandler = Handler(Looper.getMainLooper())
                    searchTimerPurchaseRunnableHandler?.postDelayed(
                        searchTimerPurchaseRunnable, 1080
                    )
                }

                // A new handler replaces the one cleared above, and searchTimerRunnable runs 1000
                // ms later.
                searchTimer = Handler(Looper.getMainLooper())
                searchTimer.postDelayed(searchTimerRunnable, 1000)
                // The label shows the full purchaseTimerValue, e.g. "⏳ 2 q " plus the purchase
                // text if the panel has never opened.
                lblPurchaseTimer.visibility = View.VISIBLE
                lblPurchaseTimer.setSpannableFactory(timerSpannableFactory)
                lblPurchaseTimer.setText(
                    purchaseTimerText(purchaseTimerValue), TextView.BufferType.SPANNABLE
                )
            }
        }
    }

    lateinit var searchTimerRunnable: ActionRunnable
    lateinit var searchTimerPurchaseRunnable: ActionRunnable
    @JvmField var searchTimerPurchaseRunnableHandler: Handler? = null

    @JvmField var elapsedSeconds = 0
    /**
     * The count is inserted as plain digits: 5 gives "⏳ 5 q " followed by the purchase string.
     */
    fun purchaseTimerText(purchaseTimerValue: Int) =
        "⏳ " + purchaseTimerValue.toString() + " q " + getString(R.string.purchase)

    /**
     * Shows purchaseTimerValue minus elapsedSeconds on the panel title, or removes the panel once
     * that reaches zero: value 5 with 2 elapsed shows 3, with 5 elapsed the panel goes.
     */
    fun updatePurchaseTimer() {
        if (this::purchaseTitle.isInitialized) {
            if (purchaseTimerValue > elapsedSeconds) {
                purchaseTitle.setSpannableFactory(titleSpannableFactory)
                purchaseTitle.setText(
                    purchaseTimerText(purchaseTimerValue - elapsedSeconds),
                    TextView.BufferType.SPANNABLE
                )
            } else {
                all.removeView(purchaseView)
                // Cleared so the next showPurchase inflates a new panel rather than treating the
                // removed one as still shown.
                purchaseShown = false
            }
        }
    }

    /**
     * A read failure is printed and an empty array returned, so callers never see the IOException.
     * The buffer is sized from available() and filled with one read; the stream is closed either way.
     */
    fun readAsset(name: String): ByteArray {
        return try {
            assets.open(name).use { stream ->
                val buffer = ByteArray(stream.available())
                stream.read(buffer)
                buffer
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    fun remainingInterstitialCredit() {
        val builder = j3_2(this)
        val params = builder.b as b_2
        params.d = this.getString(R.string.alert)
        // The count, 0 when the key is absent, is appended straight after the remaining_credit
        // text with no separator.
        params.f = this.getString(R.string.remaining_credit) + prefs.getInt("interstitialCreditCount", 0)
        params.i = this.getString(R.string.ok)
        params.j = DialogClickListener(0)
        builder.h().show()
    }

    /** After an interstitial closes, the next one starts loading a minute later. */
    fun interstitialDismissCallBack() {
        startInterstitialTimer()
    }

    /** Each interstitial shown uses up one stored ad credit, never going below 0. */
    fun interstitialShowCallBack() {
        val credit = prefs.getInt("interstitialCreditCount", 0)
        // commit writes before returning, so the decreased count is already stored when the next
        // read happens.
        prefs.edit().putInt("interstitialCreditCount", maxOf(0, credit - 1)).commit()
    }

    fun startInterstitialTimer() {
        timerInterstitial = Handler(Looper.getMainLooper())
        // InterstitialAdRunnable with code 1 runs 60,000 ms, one minute, after this call.
        timerInterstitial.postDelayed(InterstitialAdRunnable(this, 1), 60000)
    }

    /**
     * Order matters: prefs and instance must be set before code that reads them, and every view
     * that applyTheme touches, scrollViewLL included via showExample, must exist before applyTheme
     * runs at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this)
        // Created early so checkPurchaseTimer finds it initialized.
        searchTimer = Handler(Looper.getMainLooper())

        reviewManager = ci0(n5.ReviewService(applicationContext ?: this))

        // Each row holds the text "__.__$", the pro label and a product id; the id equals the
        // preference key checkPurchaseTimer reads for a lifetime purchase.
        proItems = arrayListOf(
            arrayOf(
                "__.__$", getString(R.string.pro), "com.syrivex.crossword.anagram.solver.pro"
            )
        )

        // Same layout plus two empty strings; the id matches the subscription flag key and the
        // suffix of the subscriptionExpiry_ key.
        subscriptionItems = arrayListOf(
            arrayOf(
                "__.__$", getString(R.string.pro), "com.syrivex.crossword.anagram.subs", "", ""
            )
        )

        // The activity is the init listener, so onInit later sets ttsReady.
        tts = TextToSpeech(this, this)

        setContentView(R.layout.activity_main)

        // From API 30 the width comes from a context for the default display; earlier versions use
        // the window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val context = this@MainActivity.createDisplayContext(
                DisplayManagerCompat.getInstance(this).getDisplay(Display.DEFAULT_DISPLAY)!!
            )
            screenWidth = context.resources.displayMetrics.widthPixels
        } else {
            val displayMetrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenWidth = displayMetrics.widthPixels
        }

        // Set before instance and before any code below reads MainActivity.prefs.
        prefs = getSharedPreferences("", Context.MODE_PRIVATE)
        MainActivity.instance = this

        // reset stored data once, until the "version4.1.5" flag is set
        if (!prefs.getBoolean("version4.1.5", false)) {
            val editor = prefs.edit()
            editor.putString("subscriptionDuration_com.syrivex.crossword.anagram.subs", "")
            val sdf2: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Date(0) is the epoch, so the stored expiry is always in the past and
            // checkPurchaseTimer sees no active subscription.
            val date2 = Date(0)
            val subscriptionExpiry = sdf2.format(date2)
            // update wordlist index
            WordList.recentLanguages.clear()
            // Each row copies the first five columns of WordList.allLanguages and appends the score stored
            // under "lang_<code>", 0 when absent.
            for (i in 0..<WordList.allLanguages.size) {
                WordList.recentLanguages.add(
                    arrayOf<Any?>(
                        WordList.allLanguages[i][0] as String,
                        WordList.allLanguages[i][1],
                        WordList.allLanguages[i][2],
                        WordList.allLanguages[i][3],
                        WordList.allLanguages[i][4],
                        prefs.getFloat("lang_" + (WordList.allLanguages[i][0] as String), 0f)
                    )
                )
            }
            // Writes every score back, so a language with no stored score gets an explicit 0.
            if (WordList.recentLanguages.size > 0) {
                for (i in 0..<WordList.recentLanguages.size) {
                    editor.putFloat(
                        "lang_" + (WordList.recentLanguages.get(i).get(0) as String),
                        WordList.recentLanguages.get(i).get(5) as Float
                    )
                }
            }
            // Sorted ascending here, whereas loadWordLists reverses the sorted order.
            WordList.recentLanguages = ArrayList(WordList.recentLanguages.sortedBy {
                it[5] as Float
            })
            // Taking the first six requires at least six rows in WordList.recentLanguages; with fewer, subList
            // throws IndexOutOfBoundsException. The result is a view over the sorted list, so
            // removeAt below also removes from that list.
            WordList.recentLanguages = WordList.recentLanguages.subList(0, 6)
            // Walks indexes 5 down to 0 so removing a zero-score row never shifts a row not yet
            // checked; with all six scores 0 the list ends empty.
            for (i in 0..<6) {
                if (WordList.recentLanguages[5 - i][5] as Float == 0f) {
                    WordList.recentLanguages.removeAt(5 - i)
                }
            }
            WordList.languageRows.clear()
            // WordList.languageRows holds a "recent" header row, the recent languages, an "all" header row,
            // then every row of WordList.allLanguages; header rows repeat one text in all eight columns.
            WordList.languageRows.add(
                arrayOf(
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent),
                    this.getString(R.string.recent)
                )
            )
            for (i in WordList.recentLanguages) {
                WordList.languageRows.add(i)
            }
            WordList.languageRows.add(
                arrayOf(
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all),
                    this.getString(R.string.all)
                )
            )
            for (i in WordList.allLanguages) {
                WordList.languageRows.add(i)
            }

            editor.putString("subscriptionExpiry_com.syrivex.crossword.anagram.subs", subscriptionExpiry)
            // isFirstOpen true makes the check below open the language list instead of loading
            // word data; showDictionary then rebuilds both lists through loadWordLists.
            editor.putBoolean("isFirstOpen", true)
            editor.putString("DefaultLocaleLanguage", "")
            editor.putString("voiceLang", "")
            editor.putString("exampleSave", "")
            editor.putString("search1", "")
            editor.putString("search2", "")
            editor.putString("blockText", "")
            // With this flag stored, the whole block is skipped on later launches.
            editor.putBoolean("version4.1.5", true)
            editor.putBoolean("com.syrivex.crossword.anagram.solver.pro", false)
            editor.putBoolean("com.syrivex.crossword.anagram.subs", false)
            editor.putInt("updateVersionCode", 0)
            editor.putLong("updateDate", 0)
            editor.putInt("updateFibonacciIndex", 0)
            editor.putInt("successAttempt", 0)
            editor.putLong("reviewRequestDate", Date().time)
            editor.putInt("reviewRequestFibonacciIndex", 0)
            editor.putBoolean("isReviewDone", false)
            editor.putInt("interstitialCreditCount", 0) // reset interstitial ad credit
            editor.putLong("lastSaveDateTime", Date().time)
            // commit writes all these values together and synchronously, before the preferences
            // are read again below.
            editor.commit()
        }

        // The client receives purchaseListener and must exist before connectBilling, which reads
        // its state.
        billingClient = a_2(this, purchaseListener)

        connectBilling()

        // Reassigns the same preferences file already held in prefs.
        MainActivity.prefs = getSharedPreferences("", Context.MODE_PRIVATE)

        all = findViewById(R.id.all)
        imageFlag = findViewById(R.id.imgFlag)
        lblMoreApp = findViewById(R.id.lblMoreApp)
        lblHeaderTitle = findViewById(R.id.lblHeaderTitle)
        lblShare = findViewById(R.id.lblShare)
        lblPurchase = findViewById(R.id.lblDictionary)
        headerView = findViewById(R.id.headerViewTop)
        lblPurchaseTimer = findViewById(R.id.lblPurchaseTimer)
        lblPurchaseTimer.visibility = View.GONE
        lblPurchaseTimer.setOnClickListener(ActivityClickListener(this, 0))
        lblMoreApp.setText("".toEditable())

        this.txt1Cross = findViewById(R.id.txt1Cross)
        this.txt1Cross.setOnClickListener(ActivityClickListener(this, 6))

        MainActivity.txt1 = findViewById<EditText>(R.id.txt1)
        this.scrollView = findViewById(R.id.scrollView)
        findViewById<LinearLayout>(R.id.llScrollView)
        this.listView = findViewById(R.id.listView1)
        // Header for list view
        tbHeader = TextView(this)
        // results is still empty here, so the header ends in 0.
        tbHeader.setText(" " + this.getString(R.string.total) + " " + results.size)
        // The left padding is 5 divided by density, truncated: 2 px at density 2.0 and 1 px at
        // density 3.0.
        tbHeader.setPadding(
            (5f / Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0
        )
        tbHeader.setBackgroundColor(Color.WHITE)
        tbHeader.setTextColor(Color.BLACK)
        tbHeader.setTypeface(Typeface.DEFAULT_BOLD)
        tbHeader.gravity = Gravity.CENTER_VERTICAL
        tbHeader.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        // toTypedArray copies results as it is now, which is empty; the adapter holds that copied
        // array.
        myAdapterList = AnagramListAdapter(this, results.toTypedArray(), 1)
        this.listView.setAdapter(myAdapterList)
        this.listView.setSmoothScrollbarEnabled(true)
        // The header takes position 0, so item click positions of result rows are offset by one.
        this.listView.addHeaderView(tbHeader)
        // ListView Item Click Listener
        this.listView.onItemClickListener = ItemClickListener(this, 2)
        timerInterstitial = Handler(Looper.getMainLooper())
        // The first interstitial runnable, code 2, runs 5,000 ms after creation;
        // startInterstitialTimer schedules code 1 after each dismissal.
        timerInterstitial.postDelayed(InterstitialAdRunnable(this, 2), 5000)

        // Defaults to true when the key is absent, so preferences without it also open the
        // language list.
        if (prefs.getBoolean("isFirstOpen", true)) {
            showDictionary()
        } else {
            // getString's default applies only when the key is absent; a stored "en" gives
            // DATA/en12.db and DATA/en22.db.
            val wordsFile = "DATA/" +
                prefs.getString("DefaultLocaleLanguage", "en") +
                "12.db"
            val halvesFile = "DATA/" +
                prefs.getString("DefaultLocaleLanguage", "en") +
                "22.db"
            val words = readAsset(wordsFile)
            val halves = if (WordList.indicLanguages.contains(
                    prefs.getString("DefaultLocaleLanguage", "en")
                )
            ) readAsset(halvesFile) else ByteArray(0)
            // Hands both files to native code; the second array is empty for languages not in
            // WordList.indicLanguages, and readAsset yields an empty array for a file it cannot read.
            setArrayU16String(words, halves)

            // ActionRunnable with code 3 runs 1,000 ms after creation.
            ttsRunnable = ActionRunnable(this, 3)
            ttsTimer = Handler(Looper.getMainLooper())
            ttsTimer.postDelayed(ttsRunnable, 1000)

            indicMode = WordList.indicLanguages.contains(
                prefs.getString("DefaultLocaleLanguage", "")
            )
            val language = prefs.getString("DefaultLocaleLanguage", "en")!!
            // The prefixes nb_ and nn_ and the suffix -latin are stripped, so a stored "nb_abc"
            // loads Flags/abc.png.
            val flagFile = "Flags/" +
                language.replace("nb_", "").replace("nn_", "").replace("-latin", "") + ".png"
            // Unlike readAsset, a missing flag file throws IOException out of onCreate; the stream
            // is closed after decoding.
            val stream = this.assets.open(flagFile)
            val bitmap = BitmapFactory.decodeStream(stream)
            stream.close()
            imageFlag.setImageBitmap(bitmap)
        }

        // Check for updates
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // UpdateCheckCallback receives the manager and this activity when the update info task
        // succeeds.
        appUpdateInfoTask.addOnSuccessListener(UpdateCheckCallback(appUpdateManager, this))

        appUpdateManager.appUpdateInfo.addOnSuccessListener { }

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Physical size from pixels and dpi: 1080 × 2340 px at 400 dpi gives 2.7 × 5.85 in, a
        // diagonal of about 6.44 in, so portrait is forced.
        val widthInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels / displayMetrics.ydpi
        val diagonalInches = sqrt((heightInches * heightInches + widthInches * widthInches).toDouble())

        // Devices of 7 in or more, and any device on API 26, keep their orientation free.
        if (!(diagonalInches >= 7.0) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        lblHeaderTitle.setTypeface(null, Typeface.BOLD)

        imageFlag.setOnClickListener(ActivityClickListener(this, 8))
        lblShare.setOnClickListener(ActivityClickListener(this, 9))
        lblPurchase.setOnClickListener(ActivityClickListener(this, 10))

        MainActivity.txt1.addTextChangedListener(CrosswordTextWatcher(this, 3))

        // Header for life time
        lvPurchase1Header = TextView(this)
        lvPurchase1Header.setText(getString(R.string.life_time) + "   ")
        lvPurchase1Header.setPadding(
            (5f / Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0
        )
        lvPurchase1Header.setBackgroundColor(Color.WHITE)
        lvPurchase1Header.setTextColor(Color.BLACK)
        lvPurchase1Header.setTypeface(Typeface.DEFAULT_BOLD)
        lvPurchase1Header.gravity = Gravity.CENTER_VERTICAL
        lvPurchase1Header.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        // Header for subscription
        lvPurchase2Header = TextView(this)
        lvPurchase2Header.setText(
            this.getString(R.string.subscription) + "   "
        )
        lvPurchase2Header.setPadding(
            (5f / Resources.getSystem().displayMetrics.density).toInt(), 0, 0, 0
        )
        lvPurchase2Header.setBackgroundColor(Color.WHITE)
        lvPurchase2Header.setTextColor(Color.BLACK)
        lvPurchase2Header.setTypeface(Typeface.DEFAULT_BOLD)
        lvPurchase2Header.gravity = Gravity.CENTER_VERTICAL
        lvPurchase2Header.textAlignment = View.TEXT_ALIGNMENT_TEXT_END

        // set OnDragListener
        this.listView.setOnDragListener(MainActivityDragListener(this))
        // ListView Item Click Listener for Wiktionary
        this.listView.onItemClickListener = ItemClickListener(this, 1)

        // Must precede applyTheme, which reads scrollViewLL as assigned here.
        showExample()

        applyTheme()

        SplashScreen.mainActivityCreated = true
    }

    var tts: TextToSpeech? = null
    /**
     * Stays false until onInit reports SUCCESS.
     */
    var ttsReady = false
    /** What setLanguage answered for the chosen language; Speak reads it. */
    @JvmField var ttsLanguageResult = 0
    var wiktionaryShown = false
    lateinit var wiktionaryTitle: TextView
    var introDone = false

    override fun onDestroy() {
        // The engine is shut down before super.onDestroy; tts is null only if onCreate never
        // assigned it.
        tts?.shutdown()
        super.onDestroy()
    }

    override fun onInit(i: Int) {
        ttsReady = (i == TextToSpeech.SUCCESS)
    }

    lateinit var purchaseListView1: ListView
    lateinit var purchaseListView2: ListView
    lateinit var purchaseTitle: TextView
    lateinit var purchaseCross: TextView
    var screenHeight = 0
    lateinit var purchaseViewCL: ConstraintLayout
    lateinit var clWiktionary: ConstraintLayout
    lateinit var clDictionary: ConstraintLayout
    lateinit var dictionaryListView: ListView
    lateinit var dictionaryCross: TextView

    lateinit var lblPurchase: TextView
    var selected = 0

    /**
     * Rebuilds the row of length buttons: an X button with id 51, then one button per value from
     * maxLength down to minLength. The button whose id equals selectedTag gets the selected
     * background and inverted text colour, and selected keeps the tag so applyTheme can rebuild
     * the same state.
     */
    fun buildScrollButtons(
        minLength: Int, maxLength: Int, selectedTag: Int
    ) {
        selected = selectedTag

        scrollViewLL = findViewById(R.id.llScrollView)
        scrollViewLL.removeAllViews()
        scrollView = findViewById(R.id.scrollView)
        // Follows the default locale's direction, aligning the buttons left for left-to-right
        // locales and right otherwise.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            scrollViewLL.gravity = Gravity.LEFT
        } else {
            scrollViewLL.gravity = Gravity.RIGHT
        }

        scrollView.isSmoothScrollingEnabled = true

        val xView = TextView(this)
        val xLayoutParams = LinearLayout.LayoutParams(dpToPx(50), dpToPx(50))
        xView.layoutParams = xLayoutParams
        // Fixed id 51 marks the X button; passing 51 as selectedTag highlights it.
        xView.id = 51
        xView.setOnClickListener(
            AnswerClickListener(
                this, minLength, maxLength, 0
            )
        )

        xView.textSize = 30f

        // Selected text colour inverts the mode's normal one: black in dark mode, white in light
        // mode.
        if (selectedTag == 51) {
            if (isDarkMode) {
                xView.setTextColor(Color.BLACK)
            } else {
                xView.setTextColor(Color.WHITE)
            }
            xView.background = this.getDrawable(R.drawable.selected)
        } else {
            if (isDarkMode) {
                xView.setTextColor(Color.WHITE)
            } else {
                xView.setTextColor(Color.BLACK)
            }
            xView.background = this.getDrawable(R.drawable.deselected)
        }

        xView.setTypeface(null, Typeface.BOLD)
        xView.text = "X"
        xView.gravity = Gravity.CENTER
        scrollViewLL.addView(xView)

        for (i in minLength..maxLength) {
            val option = TextView(this)
            val optionLayoutParams = LinearLayout.LayoutParams(
                dpToPx(50), dpToPx(50)
            )
            option.layoutParams = optionLayoutParams
            // Ids run backwards: for minLength 3 and maxLength 6 the buttons get ids 6, 5, 4, 3. If
            // minLength exceeds maxLength, only the X button is added.
            option.id = maxLength - i + minLength
            option.textSize = 30f

            if (selectedTag == maxLength - i + minLength) {
                if (isDarkMode) {
                    option.setTextColor(Color.BLACK)
                } else {
                    option.setTextColor(Color.WHITE)
                }
                option.background = this.getDrawable(R.drawable.selected)
            } else {
                if (isDarkMode) {
                    option.setTextColor(Color.WHITE)
                } else {
                    option.setTextColor(Color.BLACK)
                }
                option.background = this.getDrawable(R.drawable.deselected)
            }

            option.setTypeface(null, Typeface.BOLD)
            // The label is half the id with one decimal in the English locale, so id 7 shows "3.5"
            // and id 6 shows "3.0", always with a dot.
            option.text = String.format(
                java.util.Locale.ENGLISH, "%.1f", option.id.toString().toFloat() / 2
            )
            option.gravity = Gravity.CENTER
            option.setOnClickListener(
                AnswerClickListener(
                    this, minLength, maxLength, 1
                )
            )
            scrollViewLL.addView(option)
        }

        val clp = scrollViewLL.layoutParams
        // The inner row is fixed at 50 dp high and 1100 dp wide, room for 22 buttons of 50 dp.
        clp.height = dpToPx(50)
        clp.width = dpToPx(1100)
        scrollViewLL.layoutParams = clp
    }

    var purchaseShown = false
    var dictionaryAdded = false

    /**
     * Inflates the language panel on the first call and afterwards only makes it visible again;
     * the list is filled through loadWordLists only at that first inflation.
     */
    fun showDictionary() {
        MainActivity.hideTxt1Keyboard()
        if (dictionaryAdded) {
            dictionaryView.visibility = View.VISIBLE
        } else {
            dictionaryAdded = true
            dictionaryView = LayoutInflater.from(this).inflate(
                R.layout.dictionary_view, all, false
            )
            clDictionary = dictionaryView.findViewById<View>(R.id.clDictionary) as ConstraintLayout
            (dictionaryView.findViewById<View>(R.id.lblDictionary) as TextView).setText(
                this.getString(R.string.language)
            )
            dictionaryListView = dictionaryView.findViewById<View>(R.id.listView1) as ListView
            dictionaryCross = dictionaryView.findViewById<View>(R.id.lblCross) as TextView
            all.addView(dictionaryView)
            // Brought to front so the cross stays above the panel's other children.
            dictionaryCross.bringToFront()
            dictionaryCross.setOnClickListener(
                ActivityClickListener(this, 2)
            )
            loadWordLists()
            dictionaryListView.adapter = AnagramListAdapter(
                this, WordList.languageRows.toTypedArray(), 0
            )
            dictionaryListView.setSmoothScrollbarEnabled(true)
            dictionaryListView.onItemClickListener = ItemClickListener(this, 0)
        }
    }

    /**
     * Replaces whatever is in the button row with one example view; applyTheme treats a row with a
     * single child as showing this example.
     */
    fun showExample() {
        scrollViewLL = findViewById(R.id.llScrollView)
        scrollViewLL.removeAllViews()
        val view = LayoutInflater.from(this).inflate(
            R.layout.example, all, false
        )
        scrollViewLL.addView(view)
        view.setOnClickListener(
            ActivityClickListener(this, 1)
        )
    }

    /**
     * Guarded by purchaseShown, so repeated calls leave the panel already in all untouched;
     * updatePurchaseTimer clears the flag when it removes the panel.
     */
    fun showPurchase() {
        MainActivity.hideTxt1Keyboard()
        if (!purchaseShown) {
            purchaseShown = true
            purchaseView = LayoutInflater.from(this).inflate(
                R.layout.purchase_view, all, false
            )
            purchaseViewCL = purchaseView.findViewById<View>(R.id.clClues) as ConstraintLayout
            purchaseTitle = purchaseView.findViewById<View>(R.id.lblWord) as TextView
            purchaseTitle.setText(this.getString(R.string.purchase))
            val progressBar: ProgressBar = purchaseView.findViewById<View>(R.id.progressBar) as ProgressBar
            progressBar.visibility = View.GONE
            purchaseCross = purchaseView.findViewById<View>(R.id.lblCross) as TextView
            val lblPrivacy = purchaseView.findViewById<TextView>(R.id.lblPrivacy)
            val lblTerms = purchaseView.findViewById<TextView>(R.id.lblTerms)
            lblPrivacy.setOnClickListener(ActivityClickListener(this, 3))
            lblTerms.setOnClickListener(ActivityClickListener(this, 4))
            purchaseListView1 = purchaseView.findViewById<View>(R.id.listView1) as ListView
            // Pro rows get kind 0 and subscription rows kind 1, and both adapters receive prefs.
            purchaseListView1.adapter = PurchaseAdapter(
                this, proItems.toTypedArray(), prefs, 0
            )
            purchaseListView2 = purchaseView.findViewById<View>(R.id.listView2) as ListView
            purchaseListView2.adapter = PurchaseAdapter(
                this, subscriptionItems.toTypedArray(), prefs, 1
            )
            purchaseListView1.setSmoothScrollbarEnabled(true)
            purchaseListView2.setSmoothScrollbarEnabled(true)
            // The two headers are built once in onCreate and added here.
            purchaseListView1.addHeaderView(lvPurchase1Header)
            purchaseListView2.addHeaderView(lvPurchase2Header)
            all.addView(purchaseView)
            purchaseCross.bringToFront()
            purchaseCross.setOnClickListener(
                ActivityClickListener(this, 5)
            )
        }
    }

    lateinit var imageFlag: ImageView
    lateinit var lblMoreApp: TextView
    lateinit var lblHeaderTitle: TextView
    lateinit var lblShare: TextView
    lateinit var lblDictionary: TextView
    lateinit var webView: WebView
    lateinit var wiktionaryCross: TextView
    lateinit var purchaseView: View
    lateinit var dictionaryView: View
    lateinit var wiktionaryView: View

    lateinit var headerView: ConstraintLayout
    lateinit var scrollView: HorizontalScrollView
    lateinit var scrollViewLL: LinearLayout
    lateinit var txt1Cross: TextView
    lateinit var listView: ListView
    lateinit var lvPurchase1Header: TextView
    lateinit var lvPurchase2Header: TextView
    lateinit var timerInterstitial: Handler
    lateinit var ttsTimer: Handler
    lateinit var ttsRunnable: Runnable

    /**
     * Rebuilds WordList.recentLanguages and WordList.languageRows from WordList.allLanguages and the per-language scores stored in
     * prefs.
     */
    fun loadWordLists() {
        WordList.recentLanguages.clear()
        for (i in 0..<WordList.allLanguages.size) {
            WordList.recentLanguages.add(
                arrayOf<Any?>(
                    WordList.allLanguages[i][0] as String,
                    WordList.allLanguages[i][1],
                    WordList.allLanguages[i][2],
                    WordList.allLanguages[i][3],
                    WordList.allLanguages[i][4],
                    prefs.getFloat("lang_" + (WordList.allLanguages[i][0] as String), 0f)
                )
            )
        }

        val editor = prefs.edit()

        if (WordList.recentLanguages.size > 0) {
            for (i in 0..<WordList.recentLanguages.size) {
                editor.putFloat(
                    "lang_" + (WordList.recentLanguages.get(i).get(0) as String),
                    WordList.recentLanguages.get(i).get(5) as Float
                )
            }
        }
        editor.commit()

        // Highest score first, so the six rows kept below carry the six highest scores.
        WordList.recentLanguages = ArrayList(WordList.recentLanguages.sortedBy {
            it[5] as Float
        }.reversed())

        // Needs at least six rows in WordList.recentLanguages, or subList throws IndexOutOfBoundsException; the
        // removals below act on this view.
        WordList.recentLanguages = WordList.recentLanguages.subList(0, 6)

        // Example: top scores 5, 3, 2, 0, 0, 0 leave three recent rows; checking from index 5 down
        // keeps removals from skipping any row.
        for (i in 0..<6) {
            if (WordList.recentLanguages[5 - i][5] as Float == 0f) {
                WordList.recentLanguages.removeAt(5 - i)
            }
        }

        WordList.languageRows.clear()
        WordList.languageRows.add(
            arrayOf(
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent),
                this.getString(R.string.recent)
            )
        )
        for (i in WordList.recentLanguages) {
            WordList.languageRows.add(i)
        }
        WordList.languageRows.add(
            arrayOf(
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all),
                this.getString(R.string.all)
            )
        )
        // Every language follows the "all" header, so recent ones appear twice in the list.
        for (i in WordList.allLanguages) {
            WordList.languageRows.add(i)
        }
    }

    fun showSpecialCharAlert() {
        val builder = j3_2(this)
        val params = builder.b as b_2
        params.d = this.getString(R.string.alert)
        params.f = this.getString(R.string.special_char_replace)
        params.i = this.getString(R.string.ok)
        params.j = DialogClickListener(0)
        builder.h().show()
    }

    /**
     * Re-reads night mode and repaints every view that exists, checking lazily created panels with
     * isInitialized first. It also rebuilds the purchase adapters, reloads the language list and
     * refreshes the results list.
     */
    fun applyTheme() {
        if ((this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            isDarkMode = true
        } else {
            isDarkMode = false
        }
        if (this::purchaseView.isInitialized) {
            // New adapters rather than a refresh, so the rows are built again from proItems,
            // subscriptionItems and prefs.
            purchaseListView1.adapter = PurchaseAdapter(
                this, proItems.toTypedArray(), prefs, 0
            )
            purchaseListView2.adapter = PurchaseAdapter(
                this, subscriptionItems.toTypedArray(), prefs, 1
            )
        }

        if (this::wiktionaryView.isInitialized) {
            wiktionaryCross.setBackgroundResource(R.drawable.round20)
            clWiktionary.setBackgroundResource(R.drawable.round10)
        }

        if (this::dictionaryView.isInitialized) {
            clDictionary.setBackgroundResource(R.drawable.round10)
            dictionaryCross.setBackgroundResource(R.drawable.round20)
            // Reloading also writes the lang_ scores back to prefs.
            loadWordLists()
            dictionaryListView.adapter = AnagramListAdapter(
                this, WordList.languageRows.toTypedArray(), 0
            )
        }

        MainActivity.txt1.background = this.getDrawable(R.drawable.round5)

        txt1Cross.background = this.getDrawable(R.drawable.round5orange)

        if (this::purchaseView.isInitialized) {
            purchaseViewCL.setBackgroundResource(R.drawable.round10)
            purchaseCross.setBackgroundResource(R.drawable.round20)
        }

        MainActivity.txt1.setBackgroundResource(R.drawable.round5)

        // Scroll buttons
        if (scrollViewLL.childCount == 1) {
            showExample()
        } else {
            // Outside indic mode, or with no results, any length buttons are replaced by the
            // example.
            if (indicMode
                && results.size > 0
            ) {
                // results is read as sorted longest first: the last entry's number is the
                // lower bound, the first entry's the upper.
                buildScrollButtons(
                    results[results.size - 1][1] as Int,
                    results[0][1] as Int,
                    selected
                )
            } else {
                showExample()
            }
        }

        if (isDarkMode) {
            // Header
            headerView.setBackgroundColor(Color.BLACK)
            // All
            all.setBackgroundColor(Color.BLACK)
            lblPurchaseTimer.setBackgroundColor(Color.BLACK)
            // MainActivity.txt1
            MainActivity.txt1.setTextColor(Color.WHITE)
            MainActivity.txt1.setHintTextColor(Color.LTGRAY)

            // List view
            tbHeader.setTextColor(Color.WHITE)
            tbHeader.setBackgroundColor(Color.BLACK)
            listView.setBackgroundColor(Color.DKGRAY)

            if (this::purchaseView.isInitialized) {
                purchaseListView1.setBackgroundColor(Color.DKGRAY)
                purchaseListView2.setBackgroundColor(Color.DKGRAY)
                lvPurchase1Header.setBackgroundColor(Color.BLACK)
                lvPurchase2Header.setBackgroundColor(Color.BLACK)
                lvPurchase1Header.setTextColor(Color.WHITE)
                lvPurchase2Header.setTextColor(Color.WHITE)
            }
        } else {
            // Header
            headerView.setBackgroundColor((this.getColor(R.color.orange)))
            // All
            all.setBackgroundColor(Color.parseColor("#00bfff"))
            lblPurchaseTimer.setBackgroundColor(Color.WHITE)
            // MainActivity.txt1
            MainActivity.txt1.setTextColor(Color.BLACK)
            MainActivity.txt1.setHintTextColor(Color.GRAY)
            // List view
            tbHeader.setTextColor(Color.BLACK)
            tbHeader.setBackgroundColor(Color.WHITE)
            listView.setBackgroundColor((Color.parseColor("#00bfff")))

            if (this::purchaseView.isInitialized) {
                purchaseListView1.setBackgroundColor(Color.parseColor("#00bfff"))
                purchaseListView2.setBackgroundColor(Color.parseColor("#00bfff"))
                lvPurchase1Header.setBackgroundColor(Color.WHITE)
                lvPurchase2Header.setBackgroundColor(Color.WHITE)
                lvPurchase1Header.setTextColor(Color.BLACK)
                lvPurchase2Header.setTextColor(Color.BLACK)
            }
        }
        // Makes the results list redraw its rows after the colour change.
        myAdapterList.notifyDataSetChanged()
    }

    lateinit var billingClient: a_2

    /**
     * Starts the billing connection unless one exists or is underway; every path except a
     * successful bind hands a result straight to stateListener.
     */
    fun connectBilling() {
        val client = billingClient
        val stateListener = BillingStateListener(this)
        // An existing connection reports d2.l_2.i at once.
        if (client.a()) {
            com.google.android.gms.internal.play_billing.n_2.d(
                "BillingClient", "Service connection is valid. No need to re-initialize."
            )
            client.f.v(a4.b_2.F(6))
            stateListener.p(d2.l_2.i)
        } else if (client.a == 1) {
            com.google.android.gms.internal.play_billing.n_2.e(
                "BillingClient", "Client is already in the process of connecting to billing service."
            )
            val result = d2.l_2.d
            client.f.t(a4.b_2.B(37, 6, result))
            stateListener.p(result)
        } else if (client.a == 3) {
            com.google.android.gms.internal.play_billing.n_2.e(
                "BillingClient", "Client was already closed and can't be reused. Please create another instance."
            )
            val result = d2.l_2.j
            client.f.t(a4.b_2.B(38, 6, result))
            stateListener.p(result)
        } else {
            // Marks the connection as starting before any binding; it is reset to 0 below if
            // binding fails.
            client.a = 1
            val broadcastManager = client.d
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
            val receiver = broadcastManager.c_2 as d2.m_2
            // receiver.c records that registration happened, so repeated calls register the
            // receiver only once.
            if (!receiver.c) {
                val context = broadcastManager.b as Context
                val registeredReceiver = receiver.d.c_2 as d2.m_2
                if (Build.VERSION.SDK_INT >= 33) {
                    a4.a_2.p(context, registeredReceiver, filter)
                } else {
                    context.registerReceiver(registeredReceiver, filter)
                }
                receiver.c = true
            }
            com.google.android.gms.internal.play_billing.n_2.d("BillingClient", "Starting in-app billing setup.")
            // client.h holds the connection passed to bindService and carries stateListener.
            client.h = d2.k_2(client, stateListener)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            // Only the first matching service is considered, and only if it belongs to
            // com.android.vending.
            val services = client.e.packageManager.queryIntentServices(intent, 0)
            // errorCode shows which check failed: it stays 1 if the first service has no
            // serviceInfo, becomes 41 with no matching service, 40 for another package or a
            // missing name, and 39 when bindService returns false.
            var errorCode = 1
            if (services != null && !services.isEmpty()) {
                val serviceInfo = services[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    if ("com.android.vending" == packageName && name != null) {
                        val component = ComponentName(packageName, name)
                        val serviceIntent = Intent(intent)
                        serviceIntent.setComponent(component)
                        serviceIntent.putExtra("playBillingLibraryVersion", client.b)
                        // Flag 1 is Context.BIND_AUTO_CREATE; on success the method returns
                        // without calling stateListener.
                        if (client.e.bindService(serviceIntent, client.h, 1)) {
                            com.google.android.gms.internal.play_billing.n_2.d(
                                "BillingClient", "Service was bonded successfully."
                            )
                            return
                        }
                        com.google.android.gms.internal.play_billing.n_2.e(
                            "BillingClient", "Connection to Billing service is blocked."
                        )
                        errorCode = 39
                    } else {
                        com.google.android.gms.internal.play_billing.n_2.e(
                            "BillingClient", "The device doesn't have valid Play Store."
                        )
                        errorCode = 40
                    }
                }
            } else {
                errorCode = 41
            }
            // State goes back to 0 so a later connectBilling call can start again.
            client.a = 0
            com.google.android.gms.internal.play_billing.n_2.d("BillingClient", "Billing service unavailable on device.")
            val result = d2.l_2.c
            client.f.t(a4.b_2.B(errorCode, 6, result))
            stateListener.p(result)
        }
    }
}
