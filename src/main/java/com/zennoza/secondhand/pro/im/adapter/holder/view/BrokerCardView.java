/*
 * Card row contract for a broker: bind a BrokerCardVO and receive taps on the card.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

import android.view.View;

import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;

public interface BrokerCardView extends CardView {

    void setCardClickListener(View.OnClickListener listener);

    void bindBrokerCard(BrokerCardVO vo);

}
