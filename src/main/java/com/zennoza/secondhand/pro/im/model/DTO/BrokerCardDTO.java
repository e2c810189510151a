/*
 * Maps the broker card HTTP reply. Jackson fills data and skips unknown fields. transform hands
 * back that same VO, so callers get null when the reply carried no data.
 */
package com.zennoza.secondhand.pro.im.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.im.model.VO.BrokerCardVO;
import com.sohu.focus.live.kernal.http.BaseMappingModel;

/**
 * Broker card reply; data carries the card fields under the VO's names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrokerCardDTO extends BaseMappingModel<BrokerCardVO> {

    private BrokerCardVO data;

    public BrokerCardVO getData() {
        return data;
    }

    public void setData(BrokerCardVO data) {
        this.data = data;
    }

    @Override
    public BrokerCardVO transform() {
        return data;
    }
}
