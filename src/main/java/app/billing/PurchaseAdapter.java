/*
 * Builds the rows of a store list in code. Each item is a String[] whose element 0 fills the name
 * view and element 1 the description. viewType 0 lays out a one-time purchase row whose button
 * reads purchased or buy, depending on the pro flag in prefs. Any other viewType lays out a
 * subscription row with a renewal note and a subscribe button, labelled from the stored
 * subscription flag and expiry. Both rows use a 300 dp frame, mirror their margins for
 * right-to-left locales and follow MainActivity.isDarkMode.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrivex.crossword.anagram.solver.MainActivity;
import com.syrivex.crossword.anagram.solver.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PurchaseAdapter extends ArrayAdapter {
    /**
     * Row width in dp from which the trailing views are positioned; every viewType sets 300.
     */
    public final int columnWidth;
    /**
     * Captured once from the default locale at construction, so a locale change takes effect only
     * in a new adapter.
     */
    public final boolean ltr;
    public final SharedPreferences prefs;

    /**
     * 0 selects the purchase row in getView; any other value selects the subscription row.
     */
    public final int viewType;

    public static final int TYPE_PURCHASE = 0;
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    public PurchaseAdapter(Context context, String[][] strings, SharedPreferences prefs, int viewType) {
        // getView builds each row itself, so it does not use these -1 layout ids.
        super(context, -1, -1, strings);

        this.viewType = viewType;

        // Both branches do the same work: check strings and context for null, fix columnWidth at
        // 300 and read the layout direction.
        switch(viewType) {
            case 1:
                Intrinsics.checkNotNullParameter(strings, "strings");
                final Context context1 = context;
                Intrinsics.checkNotNull(context1);
                columnWidth = 300;
                this.prefs = prefs;
                ltr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
                break;
            default:
                Intrinsics.checkNotNullParameter(strings, "strings");
                final Context context2 = context;
                Intrinsics.checkNotNull(context2);
                columnWidth = 300;
                this.prefs = prefs;
                ltr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
                break;
        }
    }

    /**
     * Converts dp to pixels with the system display density and truncates toward zero. For
     * example, 5 dp at density 2.75 gives 13.75, returned as 13.
     */
    public static int dpToPx(int dp) {
        final float v = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) v;
    }

    /**
     * Same arithmetic as dpToPx; the subscription row uses this one.
     */
    public static int scaleDp(int dp) {
        final float v = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) v;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        switch(viewType) {
            case TYPE_PURCHASE:
                Intrinsics.checkNotNullParameter(parent, "parent");

                FrameLayout containerLayout = new FrameLayout(getContext());
                // The row frame is 300 by 70 dp, and each child's position below comes only from
                // its margins.
                containerLayout.setLayoutParams(new AbsListView.LayoutParams(dpToPx(300), dpToPx(70)));

                // Background, text and border colours all follow the static
                // MainActivity.isDarkMode as read at build time, so rows already built keep their
                // colours until rebuilt.
                if(MainActivity.isDarkMode) containerLayout.setBackgroundColor(Color.BLACK);
                else containerLayout.setBackgroundColor(Color.WHITE);

                final TextView descriptionTextView = new TextView(getContext());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(200), dpToPx(70));

                // Margins go on the left for left-to-right locales and on the right otherwise,
                // which mirrors the layout.
                if(ltr) layoutParams.leftMargin = dpToPx(5);
                else layoutParams.rightMargin = dpToPx(5);
                layoutParams.topMargin = 0;

                descriptionTextView.setLayoutParams(layoutParams);

                if(MainActivity.isDarkMode) descriptionTextView.setTextColor(Color.WHITE);
                else descriptionTextView.setTextColor(Color.parseColor("#FF5722"));

                descriptionTextView.setTypeface(null, Typeface.BOLD);
                descriptionTextView.setGravity(Gravity.CENTER);

                containerLayout.addView(descriptionTextView);

                // getItem(pos) must be non-null, and the cast to String[] relies on the items
                // having been passed as String[][].
                final Object item = getItem(pos);
                Intrinsics.checkNotNull(item);
                // Element 1 of the item fills the 200 dp description area on the leading side.
                descriptionTextView.setText(((String[])item)[1].toString());

                TextView nameTextView = new TextView(getContext());

                layoutParams = new FrameLayout.LayoutParams(dpToPx(100), dpToPx(30));

                // columnWidth - 100 = 200 dp, so the 100 dp name box ends at the 300 dp row edge.
                if(ltr) layoutParams.leftMargin = dpToPx(columnWidth - 100);
                else layoutParams.rightMargin = dpToPx(columnWidth - 100);
                layoutParams.topMargin = dpToPx(0);

                nameTextView.setLayoutParams(layoutParams);

                nameTextView.setGravity(Gravity.CENTER);

                if(MainActivity.isDarkMode) nameTextView.setTextColor(Color.WHITE);
                else nameTextView.setTextColor(Color.parseColor("#FF5722"));

                nameTextView.setTypeface(null, Typeface.BOLD);
                containerLayout.addView(nameTextView);

                final Object item1 = getItem(pos);
                Intrinsics.checkNotNull(item1);
                // Element 0 of the same item fills the name box at the trailing end.
                nameTextView.setText(((String[])item1)[0].toString());

                final TextView buyButton = new TextView(getContext());

                layoutParams = new FrameLayout.LayoutParams(dpToPx(90), dpToPx(40));

                if(ltr) {
                    // columnWidth - 95 = 205 dp, so the 90 dp button spans 205 to 295 dp and sits
                    // 25 dp from the top.
                    layoutParams.leftMargin = dpToPx(columnWidth - 95);
                } else {
                    layoutParams.rightMargin = dpToPx(columnWidth - 95);
                }
                layoutParams.topMargin = dpToPx(25);

                buyButton.setGravity(Gravity.CENTER);
                buyButton.setLayoutParams(layoutParams);
                buyButton.setTextSize(12.0f);

                if(MainActivity.isDarkMode) buyButton.setTextColor(Color.WHITE);
                else buyButton.setTextColor(Color.parseColor("#FF5722"));

                buyButton.setTypeface(null, Typeface.BOLD);

                GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                // A rounded 10 dp rectangle with a 1 dp border, with its colours inverted for dark
                // mode.
                backgroundDrawable.setCornerRadius(dpToPx(10));
                if(MainActivity.isDarkMode) {
                    backgroundDrawable.setColor(Color.BLACK);
                    backgroundDrawable.setStroke(dpToPx(1), Color.WHITE);
                } else {
                    backgroundDrawable.setColor(Color.WHITE);
                    backgroundDrawable.setStroke(dpToPx(1), Color.parseColor("#F35F0D"));
                }
                buyButton.setBackground(backgroundDrawable);
                containerLayout.addView(buyButton);

                // The label only reflects the stored pro flag; the click goes to
                // ActivityClickListener kind 11 in either state.
                if(this.prefs.getBoolean("com.syrivex.crossword.anagram.solver.pro", false)) {
                    buyButton.setText(getContext().getString(R.string.purchased));
                } else {
                    buyButton.setText(getContext().getString(R.string.buy));
                }

                buyButton.setOnClickListener(new ActivityClickListener(this, 11));
                return containerLayout;
            default:
                Intrinsics.checkNotNullParameter(parent, "parent");

                FrameLayout containerLayout1 = new FrameLayout(getContext());
                containerLayout1.setLayoutParams(new AbsListView.LayoutParams(scaleDp(300), scaleDp(70)));
                if(MainActivity.isDarkMode) containerLayout1.setBackgroundColor(Color.BLACK);
                else containerLayout1.setBackgroundColor(Color.WHITE);

                final TextView subscriptionRenewalTextView = new TextView(getContext());

                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(scaleDp(200), scaleDp(25));

                if(ltr) layoutParams2.leftMargin = scaleDp(5);
                else layoutParams2.rightMargin = scaleDp(5);
                // The 25 dp renewal note starts 45 dp down, so it fills the bottom of the 70 dp
                // row beneath the vertically centred description.
                layoutParams2.topMargin = scaleDp(45);

                subscriptionRenewalTextView.setLayoutParams(layoutParams2);

                subscriptionRenewalTextView.setGravity(Gravity.CENTER);
                subscriptionRenewalTextView.setTextSize(8.0f);

                if(MainActivity.isDarkMode) subscriptionRenewalTextView.setTextColor(Color.WHITE);
                else subscriptionRenewalTextView.setTextColor(Color.parseColor("#FF5722"));

                subscriptionRenewalTextView.setTypeface(null, Typeface.BOLD);
                containerLayout1.addView(subscriptionRenewalTextView);

                // The renewal note shows the same resource text on every subscription row.
                subscriptionRenewalTextView.setText(getContext().getString(R.string.subscription_renew));

                final TextView descriptionTextView1 = new TextView(getContext());

                layoutParams2 = new FrameLayout.LayoutParams(scaleDp(200), scaleDp(70));

                if(ltr) layoutParams2.leftMargin = scaleDp(5);
                else layoutParams2.rightMargin = scaleDp(5);
                layoutParams2.topMargin = 0;

                descriptionTextView1.setLayoutParams(layoutParams2);

                descriptionTextView1.setGravity(Gravity.CENTER);

                if(MainActivity.isDarkMode) descriptionTextView1.setTextColor(Color.WHITE);
                else descriptionTextView1.setTextColor(Color.parseColor("#FF5722"));

                descriptionTextView1.setTypeface(null, Typeface.BOLD);
                containerLayout1.addView(descriptionTextView1);

                final Object item2 = getItem(pos);
                Intrinsics.checkNotNull(item2);
                descriptionTextView1.setText(((String[])item2)[1].toString());

                TextView nameTextView1 = new TextView(getContext());

                layoutParams2 = new FrameLayout.LayoutParams(scaleDp(180), scaleDp(30));

                if(ltr) {
                    // columnWidth - 185 = 115 dp, so the 180 dp name box ends at 295 dp, level
                    // with the button's end.
                    layoutParams2.leftMargin = scaleDp(columnWidth - 185);
                } else {
                    layoutParams2.rightMargin = scaleDp(columnWidth - 185);
                }
                layoutParams2.topMargin = scaleDp(0);

                nameTextView1.setLayoutParams(layoutParams2);

                // Pushes the name toward the trailing edge: Gravity.RIGHT in left-to-right
                // layouts, Gravity.LEFT otherwise.
                if(ltr) nameTextView1.setGravity(Gravity.RIGHT);
                else nameTextView1.setGravity(Gravity.LEFT);
                if(MainActivity.isDarkMode) nameTextView1.setTextColor(Color.WHITE);
                else nameTextView1.setTextColor(Color.parseColor("#FF5722"));

                nameTextView1.setTypeface(null, Typeface.BOLD);
                containerLayout1.addView(nameTextView1);

                final Object item3 = getItem(pos);
                Intrinsics.checkNotNull(item3);
                nameTextView1.setText(((String[])item3)[0].toString());
                nameTextView1.setTextSize(12.0f);

                final TextView subscribeButton = new TextView(getContext());

                // Same 205 to 295 dp button placement as the purchase row, derived from
                // columnWidth - 95.
                layoutParams2 = new FrameLayout.LayoutParams(scaleDp(90), scaleDp(40));

                if(ltr) {
                    layoutParams2.leftMargin = scaleDp(columnWidth - 95);
                } else {
                    layoutParams2.rightMargin = scaleDp(columnWidth - 95);
                }
                layoutParams2.topMargin = scaleDp(25);

                subscribeButton.setGravity(Gravity.CENTER);
                subscribeButton.setLayoutParams(layoutParams2);

                if(MainActivity.isDarkMode) subscribeButton.setTextColor(Color.WHITE);
                else subscribeButton.setTextColor(Color.parseColor("#FF5722"));

                subscribeButton.setTextSize(12.0f);
                subscribeButton.setTypeface(null, Typeface.BOLD);
                containerLayout1.addView(subscribeButton);

                final GradientDrawable backgroundDrawable1 = new GradientDrawable();
                backgroundDrawable1.setShape(GradientDrawable.RECTANGLE);
                backgroundDrawable1.setCornerRadius(scaleDp(10));
                if(MainActivity.isDarkMode) {
                    backgroundDrawable1.setColor(Color.BLACK);
                    backgroundDrawable1.setStroke(scaleDp(1), Color.WHITE);
                } else {
                    backgroundDrawable1.setColor(Color.WHITE);
                    backgroundDrawable1.setStroke(scaleDp(1), Color.parseColor("#F35F0D"));
                }
                subscribeButton.setBackground(backgroundDrawable1);

                // These holders carry the parsed expiry and the row-build time into
                // SubscribeClickListener.
                final Ref.ObjectRef dateRef1 = new Ref.ObjectRef();
                final Ref.ObjectRef dateRef2 = new Ref.ObjectRef();

                // The stored expiry must follow yyyy-MM-dd HH:mm:ss in the default time zone. A
                // value that fails to parse leaves getView as its ParseException, through rethrow.
                final DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    dateRef1.element = simpleDateFormat.parse(this.prefs.getString("subscriptionExpiry_com.syrivex.crossword.anagram.subs", ""));
                } catch (ParseException exception) {
                    throw rethrow(exception);
                }
                // now is taken when the row is built, so a later click compares against this time,
                // not the click time.
                dateRef2.element = new Date();
                // Subscribed appears only when the subscription flag is set and now is strictly
                // earlier than the expiry; equal times count as expired. For example, an expiry at
                // 2000 ms and now at 1999 ms gives subscribed.
                if(this.prefs.getBoolean("com.syrivex.crossword.anagram.subs", false) && ((Date)dateRef2.element).getTime() < ((Date)dateRef1.element).getTime()) {
                    subscribeButton.setText(getContext().getString(R.string.subscribed));
                } else {
                    subscribeButton.setText(getContext().getString(R.string.subscribe));
                }

                // The listener reuses the same two dates, so its already-subscribed check matches
                // this label.
                subscribeButton.setOnClickListener(new SubscribeClickListener(this, dateRef2, dateRef1));
                return containerLayout1;
        }
    }

    // Rethrows a checked exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
