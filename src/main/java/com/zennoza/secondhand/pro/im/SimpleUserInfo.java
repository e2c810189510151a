package com.zennoza.secondhand.pro.im;

import java.io.Serializable;

/**
 * The part of a room account shown about a user.
 */
public class SimpleUserInfo implements Serializable {
    public String id;
    public String nickName;
    public String name;
    public String title;
    public String gender;
    public String avatar;
    public String provinceStr;
    public String cityStr;
    public String job;
    public int userType;
    public boolean isHost;
}
