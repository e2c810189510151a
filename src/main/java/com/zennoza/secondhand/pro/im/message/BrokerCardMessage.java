package com.zennoza.secondhand.pro.im.message;

import android.content.Context;
import android.view.View;

import com.zennoza.secondhand.pro.im.adapter.holder.view.BrokerCardView;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.MessageDataParser;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMMessage;

import java.util.Map;

/**
 * A broker's card (type 3); its data holds "brokerCard", the card as JSON.
 */
public class BrokerCardMessage extends Message<BrokerCardView> {

    public BrokerCardMessage(TIMMessage message) {
        super(null);
        this.message = message;
        this.type = 3;
    }

    public BrokerCardMessage(MessageDTO messageDTO) {
        super(messageDTO);
        this.type = 3;
    }

    public BrokerCardVO getBrokerCard() {
        Map<String, String> data = isHttpData() ? getHttpMsg().getData() : MessageDataParser.getCustomData(message);
        return data != null ? StringUtils.parseJson(data.get("brokerCard"), BrokerCardVO.class) : null;
    }

    @Override
    public String getSummary() {
        return "[名片]";
    }

    @Override
    public String getContent(Context context) {
        return getSummary();
    }

    @Override
    public void showMessage(BrokerCardView view, Context context) {
        view.bindBrokerCard(getBrokerCard());
        view.setCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onCardClick();
                }
            }
        });
    }
}
