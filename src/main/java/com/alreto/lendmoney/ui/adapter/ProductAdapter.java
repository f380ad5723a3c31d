/*
 * Shows a list of loan products, and each row has a network logo, name, subtitle, limit, rate and
 * applicant count. Row taps go to an optional listener. onCreateViewHolder inflates the row and
 * attaches its click handler, and ProductViewHolder binds its views through ButterKnife. convert
 * fills those views from one Product and styles the label and value parts of each text with
 * different text appearances.
 */
package com.alreto.lendmoney.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Product;
import com.alreto.lendmoney.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.alreto.lendmoney.ui.widget.rounding.RoundedNetImageView;
import com.alreto.lendmoney.utils.VolleyHelper;

import java.util.List;

public class ProductAdapter extends BaseAdapter<Product, ProductAdapter.ProductViewHolder> {
    OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    public ProductAdapter(Context context, List<Product> data) {
        super(context, R.layout.item_find, data);
    }
    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; the RecyclerView attaches it itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on every tap, so setting it after rows exist still
                // works. A tap is forwarded only when the row view carries a tag, which is cast to
                // an int position; this class never sets that tag.
                if (onRecyclerViewItemClickListener != null && v.getTag() != null) {
                    onRecyclerViewItemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return new ProductAdapter.ProductViewHolder(v);
    }
    @Override
    protected void convert(ProductAdapter.ProductViewHolder helper, Product item) {


        // The two-character label gets item_text_style1, and the rest gets item_text_style0. For
        // an amount of 5000 the string is 7 characters long, giving spans from 0 to 2 and from 2
        // to 7.
        String limitStr = "额度"+item.getAmount_max()+"元";
        SpannableString styledText = new SpannableString(limitStr);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style1), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style0), 2, limitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This uses the same split as the limit text: the two-character label, then the rate, a
        // percent sign and the unit.
        String rateStr = "利率"+item.getShow_rate()+"%/"+item.getShow_unit();
        SpannableString rateText = new SpannableString(rateStr);
        rateText.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style1), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateText.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style0), 2, rateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The loading and failure placeholders are the same drawable, so a failed logo looks the
        // same as one still loading.
        helper.ivIcon.setDefaultImageResId(R.drawable.ic_list_img_normal);//设置加载图片的过程中的图片
        helper.ivIcon.setErrorImageResId(R.drawable.ic_list_img_normal);//设置加载失败时候显示的图片
        helper.ivIcon.setImageUrl(item.getP_logo(), VolleyHelper.getInstance().getImageLoader());//加载网络图片


        helper.tvName.setText(item.getP_name());

        String appStr =  item.getCntuser()+"人已申请";
        SpannableString styledText1 = new SpannableString(appStr);
        // The first span covers the count's digits plus the one character after them. For a count
        // of 123 the text is 7 characters long, so the spans run from 0 to 4 and from 4 to 7.
        styledText1.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style2), 0, String.valueOf(item.getCntuser()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText1.setSpan(new TextAppearanceSpan(mContext, R.style.item_text_style1), String.valueOf(item.getCntuser()).length()+1, appStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.tvApply.setText(styledText1);

        helper.tvContent.setText(item.getP_subtitle());
        helper.tvLimit.setText(styledText, TextView.BufferType.SPANNABLE);
        helper.tvRate.setText(rateText);

    }
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        RoundedNetImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_limit)
        TextView tvLimit;
        @Bind(R.id.tv_rate)
        TextView tvRate;
        @Bind(R.id.iv_arrow)
        ImageView ivArrow;
        @Bind(R.id.tv_apply)
        TextView tvApply;
        public ProductViewHolder(View contentView) {
            super(contentView);
            ButterKnife.bind(this, contentView);
        }
    }
}
