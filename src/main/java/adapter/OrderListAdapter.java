/*
 * Holder-based adapter for the user's orders, in which getHolder supplies an OrderViewHolder. Its
 * initViews looks up the row's views and its updateDatas fills them from a MyOderObj. Each row
 * shows the period and title, the bought count, the total needed, a sales percentage, the product
 * image, a product status icon, and an order status icon with a coloured message. The constructor
 * initialises the shared image loader, so the activity must be an IBaseActivity.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.velneria.goyeah.IBaseActivity;
import com.velneria.goyeah.R;
import com.velneria.goyeah.model.MyOderObj;
import com.velneria.goyeah.util.AppUtils;
import com.velneria.goyeah.view.FontTextView;

public class OrderListAdapter extends BaseHolderAdapter<MyOderObj> {

    /**
     * 上下文
     */
    private Context context;

    public OrderListAdapter(Activity context, int res) {
        super(context, res);
        this.context = context;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(((IBaseActivity) context).getImgConfig());
    }

    @Override
    public ViewHolder<MyOderObj> getHolder() {
        return new OrderViewHolder();
    }

    private class OrderViewHolder implements ViewHolder<MyOderObj> {

        FontTextView titleText;
        FontTextView progressText;
        FontTextView buyNumText;
        FontTextView totalNumText;
        ImageView statusIcon;
        ImageView imageView;
        ImageView orderStatusIcon;

        FontTextView failMsgText;

        @Override
        public void initViews(View container, int position) {
            titleText = (FontTextView) container.findViewById(R.id.my_oder_title);
            statusIcon = (ImageView) container.findViewById(R.id.productStaus);
            imageView = (ImageView) container.findViewById(R.id.item_img);
            orderStatusIcon = (ImageView) container.findViewById(R.id.orderStaus);
            failMsgText = (FontTextView) container.findViewById(R.id.failMsg);
            buyNumText = (FontTextView) container.findViewById(R.id.my_oder_num);
            progressText = (FontTextView) container.findViewById(R.id.product_jindu);
            totalNumText = (FontTextView) container.findViewById(R.id.total_num);
        }

        @Override
        public void updateDatas(MyOderObj data, int position) {
            titleText.setText("["+ data.periodical +"期]" + data.title);
            // The bought count sits between two string resources, with a space before the number.
            buyNumText.setText(context.getString(R.string.preview_lucky_buy_num)+" "+data.orderNum+context.getString(R.string.preview_lucky_buy_nums));
            totalNumText.setText("总需: "+ data.price +"人次");
            // The percentage is sales over price, rounded half up by adding 0.5 before truncating.
            // For example, 37 sold of 120 gives 30.83 + 0.5, which truncates to 31.
            int progress = (int)((data.totalSales * 1.0f / data.price * 1.0f) * 100.0f + 0.5f);
            // Non-zero sales that round down to 0% are shown as 1%. For example, 1 of 500 gives
            // 0.2 + 0.5 = 0.7, which truncates to 0 and is raised to 1.
            if(progress==0&&data.totalSales!=0) progress = 1;
            progressText.setText(progress+"%");
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://" + AppUtils.getImgBaseUrl(context) + data.titleImage, imageView,
                    ((IBaseActivity) context).getDisplayImageOptions(R.drawable.avatar));

            // 设置商品状态
            if (data.productStatus == 1004) {
                // Only status 1003 shows its icon; 1002, 1004 and 1005 set an image but hide it.
                // Any other value leaves the icon as this recycled row last had it.
                statusIcon.setImageResource(R.drawable.end);
                statusIcon.setVisibility(View.GONE);
            } else if (data.productStatus == 1003) {
                statusIcon.setImageResource(R.drawable.lock);
                statusIcon.setVisibility(View.VISIBLE);
            } else if (data.productStatus == 1002) {
                statusIcon.setImageResource(R.drawable.shopping);
                statusIcon.setVisibility(View.GONE);
            } else if (data.productStatus == 1005) {
                statusIcon.setImageResource(R.drawable.order_end);
                statusIcon.setVisibility(View.GONE);
            }

            // 设置订单状态
            if (data.orderStatus == 1) {
                // Status 1 shows a grey success message, while 2, 3 and 4 use the fail icon with a
                // red message. Any other value changes neither the icon nor the message, so a
                // recycled row keeps whatever it showed before.
                orderStatusIcon.setImageResource(R.drawable.buy_scuess);
                failMsgText.setVisibility(View.VISIBLE);
                failMsgText.setText("支付成功");
                failMsgText.setTextColor(Color.parseColor("#ADADAD"));
            } else if (data.orderStatus == 2) {
                orderStatusIcon.setImageResource(R.drawable.buy_fail);
                failMsgText.setVisibility(View.VISIBLE);
                failMsgText.setText("余额不足");
                failMsgText.setTextColor(Color.RED);
            } else if(data.orderStatus==3) {
                orderStatusIcon.setImageResource(R.drawable.buy_fail);
                failMsgText.setText("未付款");
                failMsgText.setVisibility(View.VISIBLE);
                failMsgText.setTextColor(Color.RED);
            } else if(data.orderStatus==4) {
                orderStatusIcon.setImageResource(R.drawable.buy_fail);
                failMsgText.setText("已退款");
                failMsgText.setVisibility(View.VISIBLE);
                failMsgText.setTextColor(Color.RED);
            }
        }

        @Override
        public void doOthers(MyOderObj data, int position) {

        }

    }

}
