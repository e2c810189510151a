/*
 * Serializable holder for a broker's card data in public fields; isValid starts true and every
 * other field starts at its Java default.
 */
package com.zennoza.secondhand.pro.im.model.VO;

import java.io.Serializable;

public class BrokerCardVO implements Serializable {

    public boolean isValid = true;

    public String uid;
    public String id;
    public String name;
    public String tel;
    public String job;
    public String avatar;
    public boolean isSecondBroker;
    public String saleCount;
    public String rentCount;
    public boolean isSecondHouse;
    public boolean isPay;

}
