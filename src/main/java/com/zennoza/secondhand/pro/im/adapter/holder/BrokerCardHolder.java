/*
 * Shows a broker card row: name, avatar, job title, and rent and sale counts taken from a
 * BrokerCardVO. The bottom strip appears only for second-hand listings, and a single click
 * listener covers the whole card.
 */
package com.zennoza.secondhand.pro.im.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.adapter.holder.view.BrokerCardView;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.sohu.focus.live.kernal.imageloader.ImageLoader;

public class BrokerCardHolder extends BaseChatHolder implements BrokerCardView {

    public TextView     brokerName;
    public ImageView    brokerHead;
    public TextView     brokerJob;
    public TextView     rentCount;
    public TextView     saleCount;
    public RelativeLayout cardContainer;
    public LinearLayout   cardBottom;

    public BrokerCardHolder(ViewGroup parent) {
        super(parent, R.layout.im_new_broker_card);
        // Views are looked up once from im_new_broker_card and kept in the public fields for later
        // binding.
        brokerName = (TextView) findView(R.id.im_broker_card_name);
        brokerHead = (ImageView) findView(R.id.im_broker_card_head);
        brokerJob = (TextView) findView(R.id.im_broker_card_job);
        rentCount = (TextView) findView(R.id.im_broker_onrent);
        saleCount = (TextView) findView(R.id.im_broker_onsale);
        cardContainer = (RelativeLayout) findView(R.id.im_broker_card_container);
        cardBottom = (LinearLayout) findView(R.id.im_broker_card_bottom);
    }

    @Override
    public void bindBrokerCard(BrokerCardVO vo) {
        // A null vo leaves every view as it was, so a card bound earlier stays on screen.
        if (vo != null) {

            brokerName.setText(vo.name);

            ImageLoader.with(getContext()).placeholder(R.drawable.icon_user_no_avatar).error(R.drawable.icon_user_no_avatar).load(vo.avatar).into(brokerHead);


            // The bottom strip is shown only when isSecondHouse is true. The job and both counts
            // below are written either way.
            if (vo.isSecondHouse) {
                cardBottom.setVisibility(View.VISIBLE);
            } else {
                cardBottom.setVisibility(View.GONE);
            }
            brokerJob.setText(vo.job);
            rentCount.setText(vo.rentCount);
            saleCount.setText(vo.saleCount);
        }
    }

    @Override
    public void setCardClickListener(View.OnClickListener listener) {
        cardContainer.setOnClickListener(listener);
    }

}
