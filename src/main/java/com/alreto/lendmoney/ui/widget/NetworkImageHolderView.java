/*
 * Builds and fills one banner page for the carousel: createView inflates the page layout and keeps
 * its image view, then UpdateUI loads a banner's image URL into it through the shared Volley image
 * loader. Each instance holds the views of one page, so createView has to run before UpdateUI.
 */
package com.alreto.lendmoney.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.ui.NetworkImageView;
import com.bigkoo.convenientbanner.holder.Holder;
import com.alreto.lendmoney.R;
import com.alreto.lendmoney.bean.Banner;
import com.alreto.lendmoney.utils.VolleyHelper;

public class NetworkImageHolderView implements Holder<Banner> {
    private NetworkImageView imageView;
    private LayoutInflater inflater;
    private TextView tv_desc;

    @Override
    public View createView(Context context) {
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_banner, null, false);
        imageView = (NetworkImageView) convertView.findViewById(R.id.iv_content);
        // The same placeholder drawable shows while the image loads and again if the load fails.
        imageView.setDefaultImageResId(R.drawable.ic_home_banner_normal);
        imageView.setErrorImageResId(R.drawable.ic_home_banner_normal);
        tv_desc=(TextView) convertView.findViewById(R.id.tv_desc);
        return convertView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        imageView.setImageUrl(data.getBanner_src(), VolleyHelper.getInstance().getImageLoader());

    }
}
