package com.zennoza.secondhand.pro.im;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the user info of a chat's two sides.
 */
public class UserInfoModel {

    public static class UserInfoData implements Serializable {
        private String id;
        private String nickName;
        private String avatar;
        private int gender;
        private String birthDay;
        private String accreditInfo;
        private ArrayList<String> accreditRoleTypeList;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public void setAccreditInfo(String accreditInfo) {
            this.accreditInfo = accreditInfo;
        }

        public ArrayList<String> getAccreditRoleTypeList() {
            return accreditRoleTypeList;
        }

        public void setAccreditRoleTypeList(ArrayList<String> accreditRoleTypeList) {
            this.accreditRoleTypeList = accreditRoleTypeList;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
