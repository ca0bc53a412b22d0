/*
 * Shows purchase records, one row per CalculateDeatilObj, through the BaseHolderAdapter holder
 * contract. initViews looks up the row's text views and must run before updateDatas, which fills
 * them. The purchase time appears twice: once as a date tinted across its whole length and once as
 * a time. Both are formatted from buytime_time with patterns from string resources and then passed
 * through StringUtil.toDBC.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.velneria.goyeah.R;
import com.velneria.goyeah.model.CalculateDeatilObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.util.StringUtil;
import com.velneria.goyeah.view.FontTextView;

public class CalculateDetailAdapter extends BaseHolderAdapter<CalculateDeatilObj> {

    /**
     * Kept so updateDatas can read the two date-format string resources for each row.
     */
    private Context context;

    public CalculateDetailAdapter(Activity context, int res) {
        super(context, res);
        this.context = context;
    }

    @Override
    public ViewHolder<CalculateDeatilObj> getHolder() {
        return new CalculateDetailHolder();
    }

    class CalculateDetailHolder implements ViewHolder<CalculateDeatilObj> {
        FontTextView titleView;
        FontTextView buyerView;
        FontTextView buyCountView;
        FontTextView dateView;
        FontTextView timeView;

        @Override
        public void initViews(View view, int pos) {
            titleView = (FontTextView) view.findViewById(R.id.calculate_title);
            buyerView = (FontTextView) view.findViewById(R.id.calculate_lucklyerName);
            buyCountView = (FontTextView) view.findViewById(R.id.calculate_buycount);
            dateView = (FontTextView) view.findViewById(R.id.calculate_format_date);
            timeView = (FontTextView) view.findViewById(R.id.calculate_time);
        }

        @Override
        public void updateDatas(CalculateDeatilObj entity, int pos) {
            titleView.setText(entity.title);
            // The city is added in parentheses only when it is non-null and non-empty. For
            // example, a name "A" with city "B" shows "昵称：A(B)", and the same name with an empty
            // city shows "昵称：A".
            if (entity.playerCity != null && !entity.playerCity.isEmpty()) {
                buyerView.setText("昵称：" + entity.buyPlayerName + "(" + entity.playerCity + ")");
            } else {
                buyerView.setText("昵称：" + entity.buyPlayerName);
            }
            buyCountView.setText("购买：" + entity.buyNum + "人次");
            // The pattern comes from string_date_format_a. The formatted text goes through toDBC
            // before it is wrapped for colouring.
            String date = AppUtils.getStrTime(entity.buytime_time, context.getString(R.string.string_date_format_a));
            String langDate = StringUtil.toDBC(date);
            SpannableString colorDate = new SpannableString(langDate);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(214, 74, 115));
            // The span runs from 0 to the string's length, so the whole date is drawn in
            // rgb(214,74,115). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // uncoloured.
            colorDate.setSpan(colorSpan, 0, langDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateView.setText(colorDate);
            // The same timestamp is formatted again, this time with string_date_format, for the
            // separate time view.
            String time = AppUtils.getStrTime(Long.valueOf(entity.buytime_time), context.getString(R.string.string_date_format));

            timeView.setText(StringUtil.toDBC(time));
        }

        /**
         * Nothing to do here, so rows set no click handling.
         */
        @Override
        public void doOthers(CalculateDeatilObj entity, int pos) {

        }

    }
}
