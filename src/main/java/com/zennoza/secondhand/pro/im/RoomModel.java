/*
 * Holds the JSON response for one live room as plain Jackson-bound objects. RoomModel wraps a
 * RoomUnit. The RoomUnit carries the RoomData record, two notice texts and a HeroInfo pair of ids.
 * RoomData in turn links a ChatRoom and the host Account, whose transform() copies a subset of
 * profile fields into a SimpleUserInfo. Each class is annotated to skip unknown JSON keys, and
 * many String getters run the raw field through a StringUtils helper, so the stored field keeps
 * exactly what the server sent.
 */
package com.zennoza.secondhand.pro.im;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.R;
import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.http.BaseModel;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root object the response is bound to; the room payload sits in data, and anything else comes
 * from BaseModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomModel extends BaseModel {

    /**
     * Stays null when the response has no data key, because Jackson then never calls setData;
     * callers chaining getData().getLiveroom() must allow for that.
     */
    private RoomUnit data;

    public RoomUnit getData() {
        return data;
    }

    public void setData(RoomUnit data) {
        this.data = data;
    }

    /**
     * Groups the room record with the two notice texts and the HeroInfo ids; implementing
     * Serializable means Java serialization of it also needs its RoomData and HeroInfo contents to
     * be serializable.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RoomUnit implements Serializable {

        /**
         * Returned by getLiveroom with no fallback, so it is null whenever the payload lacks this
         * object.
         */
        private RoomData liveroom;
        //提示文案
        private String notice;
        //发布者提示文案
        private String noticeForHost;

        /**
         * Like liveroom, handed back as stored and null when the key is missing.
         */
        private HeroInfo heroInfo;

        public RoomData getLiveroom() {
            return liveroom;
        }

        public void setLiveroom(RoomData liveroom) {
            this.liveroom = liveroom;
        }

        /**
         * The fallback is a string resource read through the application singleton on each call
         * and never written back into the field, so setNotice(null) brings the default text back
         * on the next read.
         */
        public String getNotice() {
            return StringUtils.orDefault(notice, FocusApplication.getInstance().getString(R.string.live_watcher_warn));
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        /**
         * Same pattern as getNotice but with a separate resource, so viewer and publisher texts
         * can differ when the server sends neither.
         */
        public String getNoticeForHost() {
            return StringUtils.orDefault(noticeForHost, FocusApplication.getInstance().getString(R.string.live_publisher_warn));
        }

        public void setNoticeForHost(String noticeForHost) {
            this.noticeForHost = noticeForHost;
        }

        public HeroInfo getHeroInfo() {
            return heroInfo;
        }

        public void setHeroInfo(HeroInfo heroInfo) {
            this.heroInfo = heroInfo;
        }
    }

    /**
     * Two string ids read through StringUtils.orEmpty; with no other logic, it is just a carrier
     * bound from the heroInfo object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HeroInfo implements Serializable {
        private String projectId;
        private String BChatRoomId;

        public String getProjectId() {
            return StringUtils.orEmpty(projectId);
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getBChatRoomId() {
            return StringUtils.orEmpty(BChatRoomId);
        }

        public void setBChatRoomId(String bChatRoomId) {
            this.BChatRoomId = bChatRoomId;
        }
    }


    /**
     * Main room record: identifiers, stream addresses, schedule times and counters. Primitive
     * counters read 0 when their key is absent, because Jackson skips the setter and Java's
     * default stays.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RoomData implements Serializable {
        private String id;
        private String hostId;
        private String chatroomId;
        //弹幕表的id
        private String danmakuShardingTableId;
        private ChatRoom chatroom;

        /**
         * Stored as a bare int with no constants defined here; an absent status reads as 0, which
         * callers cannot tell apart from a real 0.
         */
        private int status;
        private String type;
        private String title;
        private String info;
        private String imageUrl;
        private String imagePartialUrl;
        private String cityId;
        /**
         * All time fields stay as the server's text and are never parsed in this class, so any
         * ordering or formatting has to happen where they are read.
         */
        private String createTime;
        private String updateTime;
        private String scheduledTime;
        private String liveStartTime;
        private String liveEndTime;

        /**
         * Kept as a String rather than a boolean, so whatever text the server sends is passed on
         * unchanged apart from the getter's StringUtils call.
         */
        private String liked;
        //点赞数
        private int likeCount;

        /**
         * Three separate audience counters; nothing here keeps them consistent with each other,
         * such as current not exceeding total.
         */
        private int curAudienceCount;
        private int currentPartialUserCount;
        private int totalAudienceCount;


        /**
         * Single playback addresses per protocol for the live stream plus one history FLV address;
         * the list fields further down carry several history addresses at once.
         */
        private String liveFlvUrl;
        private String liveRtmpUrl;
        private String liveHlsUrl;
        private String historyFlvUrl;

        private Account host;
        //推流地址
        private String hostRtmpUrl;

        /**
         * Unlike the int counters around it, this count arrives as text, so callers that need a
         * number must parse the string returned by getActivitySubscribeCount.
         */
        private String activitySubscribeCount;
        //倒计时
        private int scheduleCountDown;

        //平均停留时长
        private int averageStaySeconds;
        private int accumOnlineCount;
        private int commentCount;
        //累计评论人数
        private int commentUserCount;

        private String bbsUrl;
        /**
         * List fields have no fallback: each stays null when absent, and getters return the stored
         * list itself, so a caller that modifies it changes this model.
         */
        private ArrayList<String> historyHlsUrls;
        /**
         * With Object as element type, Jackson fills entries in its generic form, for example a
         * map for each JSON object.
         */
        private ArrayList<Object> buildings;
        private ArrayList<String> historyFlvUrls;
        private List<Object> tags;
        /**
         * The only long field; it reads 0 when absent, and no unit is fixed by this class.
         */
        private long duration;

        public String getBbsUrl() {
            return StringUtils.orEmpty(bbsUrl);
        }

        public void setBbsUrl(String bbsUrl) {
            this.bbsUrl = bbsUrl;
        }

        /**
         * Returns the same ArrayList instance that was set, or null if none was.
         */
        public ArrayList<String> getHistoryHlsUrls() {
            return historyHlsUrls;
        }

        public void setHistoryHlsUrls(ArrayList<String> historyHlsUrls) {
            this.historyHlsUrls = historyHlsUrls;
        }

        public int getTotalAudienceCount() {
            return totalAudienceCount;
        }

        public void setTotalAudienceCount(int totalAudienceCount) {
            this.totalAudienceCount = totalAudienceCount;
        }

        public int getScheduleCountDown() {
            return scheduleCountDown;
        }

        public void setScheduleCountDown(int scheduleCountDown) {
            this.scheduleCountDown = scheduleCountDown;
        }

        public String getActivitySubscribeCount() {
            return StringUtils.orEmpty(activitySubscribeCount);
        }

        public void setActivitySubscribeCount(String activitySubscribeCount) {
            this.activitySubscribeCount = activitySubscribeCount;
        }

        /**
         * Elements are untyped, so callers must cast or inspect each entry themselves.
         */
        public ArrayList<Object> getBuildings() {
            return buildings;
        }

        public void setBuildings(ArrayList<Object> buildings) {
            this.buildings = buildings;
        }

        public ChatRoom getChatroom() {
            return chatroom;
        }

        public void setChatroom(ChatRoom chatroom) {
            this.chatroom = chatroom;
        }

        public Account getHost() {
            return host;
        }

        public void setHost(Account host) {
            this.host = host;
        }

        public String getId() {
            return StringUtils.orEmpty(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHostId() {
            return StringUtils.orEmpty(hostId);
        }

        public void setHostId(String hostId) {
            this.hostId = hostId;
        }

        public String getChatroomId() {
            return StringUtils.orEmpty(chatroomId);
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }

        public String getDanmakuShardingTableId() {
            return StringUtils.orEmpty(danmakuShardingTableId);
        }

        public void setDanmakuShardingTableId(String danmakuShardingTableId) {
            this.danmakuShardingTableId = danmakuShardingTableId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getType() {
            return StringUtils.orEmpty(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return StringUtils.orEmpty(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return StringUtils.orEmpty(info);
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getImageUrl() {
            return StringUtils.orEmpty(imageUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePartialUrl() {
            return StringUtils.orEmpty(imagePartialUrl);
        }

        public void setImagePartialUrl(String imagePartialUrl) {
            this.imagePartialUrl = imagePartialUrl;
        }

        public String getCityId() {
            return StringUtils.orEmpty(cityId);
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getHostRtmpUrl() {
            return StringUtils.orEmpty(hostRtmpUrl);
        }

        public void setHostRtmpUrl(String hostRtmpUrl) {
            this.hostRtmpUrl = hostRtmpUrl;
        }

        public String getLiveRtmpUrl() {
            return StringUtils.orEmpty(liveRtmpUrl);
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public String getLiveHlsUrl() {
            return StringUtils.orEmpty(liveHlsUrl);
        }

        public void setLiveHlsUrl(String liveHlsUrl) {
            this.liveHlsUrl = liveHlsUrl;
        }

        public String getLiveFlvUrl() {
            return StringUtils.orEmpty(liveFlvUrl);
        }

        public void setLiveFlvUrl(String liveFlvUrl) {
            this.liveFlvUrl = liveFlvUrl;
        }

        public String getHistoryFlvUrl() {
            return StringUtils.orEmpty(historyFlvUrl);
        }

        public void setHistoryFlvUrl(String historyFlvUrl) {
            this.historyFlvUrl = historyFlvUrl;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getCreateTime() {
            return StringUtils.orEmpty(createTime);
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return StringUtils.orEmpty(updateTime);
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getScheduledTime() {
            return StringUtils.orEmpty(scheduledTime);
        }

        public void setScheduledTime(String scheduledTime) {
            this.scheduledTime = scheduledTime;
        }

        public String getLiveStartTime() {
            return StringUtils.orEmpty(liveStartTime);
        }

        public void setLiveStartTime(String liveStartTime) {
            this.liveStartTime = liveStartTime;
        }

        public String getLiveEndTime() {
            return StringUtils.orEmpty(liveEndTime);
        }

        public void setLiveEndTime(String liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        public String getLiked() {
            return StringUtils.orEmpty(liked);
        }

        public void setLiked(String liked) {
            this.liked = liked;
        }

        public int getCurAudienceCount() {
            return curAudienceCount;
        }

        public void setCurAudienceCount(int curAudienceCount) {
            this.curAudienceCount = curAudienceCount;
        }

        public int getCurrentPartialUserCount() {
            return currentPartialUserCount;
        }

        public void setCurrentPartialUserCount(int currentPartialUserCount) {
            this.currentPartialUserCount = currentPartialUserCount;
        }

        public int getAccumOnlineCount() {
            return accumOnlineCount;
        }

        public void setAccumOnlineCount(int accumOnlineCount) {
            this.accumOnlineCount = accumOnlineCount;
        }

        public int getAverageStaySeconds() {
            return averageStaySeconds;
        }

        public void setAverageStaySeconds(int averageStaySeconds) {
            this.averageStaySeconds = averageStaySeconds;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getCommentUserCount() {
            return commentUserCount;
        }

        public void setCommentUserCount(int commentUserCount) {
            this.commentUserCount = commentUserCount;
        }

        public ArrayList<String> getHistoryFlvUrls() {
            return historyFlvUrls;
        }

        public void setHistoryFlvUrls(ArrayList<String> historyFlvUrls) {
            this.historyFlvUrls = historyFlvUrls;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public List<Object> getTags() {
            return tags;
        }

        public void setTags(List<Object> tags) {
            this.tags = tags;
        }
    }

    /**
     * Chat group data nested in RoomData: a group id, a member count and the list of member
     * accounts.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChatRoom implements Serializable {

        /**
         * GroupId and MemberNum start with capitals, so the setters below assign them without a
         * this prefix; getGroupId still goes through StringUtils.orEmpty like the other string
         * getters.
         */
        private String GroupId;
        private int MemberNum;

        /**
         * Returned by reference and null when absent; each element is a full Account that can be
         * mapped with transform().
         */
        private ArrayList<Account> accounts;

        public ArrayList<Account> getAccounts() {
            return accounts;
        }

        public void setAccounts(ArrayList<Account> accounts) {
            this.accounts = accounts;
        }

        public String getGroupId() {
            return StringUtils.orEmpty(GroupId);
        }

        public void setGroupId(String groupId) {
            GroupId = groupId;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int memberNum) {
            MemberNum = memberNum;
        }
    }

    /**
     * User profile as sent by the server; as a BaseMappingModel it also maps itself to the lighter
     * SimpleUserInfo in transform().
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Account extends BaseMappingModel<SimpleUserInfo> {

        // 用户id
        private String id;

        // 用户名
        private String userName;

        // 昵称
        private String nickName;

        // 标签
        private String title;

        // 手机号码
        private String mobile;

        //用户职位
        private String job;

        /**
         * Plain int with no constants defined here; an absent status reads as 0.
         */
        private int status;

        // 认证状态
        private int accreditStatus;

        // 认证信息
        private String accreditInfo;

        // 审核申请时间
        private long applicationCreateTime;

        // 审核系统用户ID
        private int applicationReviewerId;

        // 审核系统用户名称
        private String applicationReviewerName;

        // 审核时间
        private long applicationReviewTime;

        //省级id
        private int province;
        //省级name
        private String provinceStr;
        private String cityStr;
        // 性别
        private int gender;

        //生日
        private String birthDay;

        private String avatar;
        private String identifier;
        //用户类型
        private int userType = -1;

        private String currentLiveroom;
        //被关注数
        private int followerCount;
        //已关注数
        private int followeeCount;
        /**
         * Both booleans default to false when absent, so a missing key reads the same as an
         * explicit false.
         */
        private boolean followed;
        private boolean isIsHost;

        private String contactMobile;
        private String contactWechat;
        /**
         * Kept as ints rather than booleans; this class assigns no meaning to their values.
         */
        private int showContactMobile;
        private int showContactWechat;

        /**
         * Returns -1 when the JSON has no userType, because the field initializer runs first and
         * setUserType is then never called; any value the server sends, 0 included, replaces it.
         */
        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getCityStr() {
            return StringUtils.orEmpty(cityStr);
        }

        public void setCityStr(String cityStr) {
            this.cityStr = cityStr;
        }

        public String getTitle() {
            return StringUtils.orEmpty(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public String getProvinceStr() {
            return StringUtils.orEmpty(provinceStr);
        }

        public void setProvinceStr(String provinceStr) {
            this.provinceStr = provinceStr;
        }

        public String getJob() {
            return StringUtils.orEmpty(job);
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getAccreditInfo() {
            return StringUtils.orEmpty(accreditInfo);
        }

        public void setAccreditInfo(String accreditInfo) {
            this.accreditInfo = accreditInfo;
        }

        public int getAccreditStatus() {
            return accreditStatus;
        }

        public void setAccreditStatus(int accreditStatus) {
            this.accreditStatus = accreditStatus;
        }

        public long getApplicationCreateTime() {
            return applicationCreateTime;
        }

        public void setApplicationCreateTime(long applicationCreateTime) {
            this.applicationCreateTime = applicationCreateTime;
        }

        public int getApplicationReviewerId() {
            return applicationReviewerId;
        }

        public void setApplicationReviewerId(int applicationReviewerId) {
            this.applicationReviewerId = applicationReviewerId;
        }

        public String getApplicationReviewerName() {
            return StringUtils.orEmpty(applicationReviewerName);
        }

        public void setApplicationReviewerName(String applicationReviewerName) {
            this.applicationReviewerName = applicationReviewerName;
        }

        public long getApplicationReviewTime() {
            return applicationReviewTime;
        }

        public void setApplicationReviewTime(long applicationReviewTime) {
            this.applicationReviewTime = applicationReviewTime;
        }

        public String getAvatar() {
            return StringUtils.orEmpty(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBirthDay() {
            return StringUtils.orEmpty(birthDay);
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getCurrentLiveroom() {
            return StringUtils.orEmpty(currentLiveroom);
        }

        public void setCurrentLiveroom(String currentLiveroom) {
            this.currentLiveroom = currentLiveroom;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public int getFolloweeCount() {
            return followeeCount;
        }

        public void setFolloweeCount(int followeeCount) {
            this.followeeCount = followeeCount;
        }

        public int getFollowerCount() {
            return followerCount;
        }

        public void setFollowerCount(int followerCount) {
            this.followerCount = followerCount;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getId() {
            return StringUtils.orEmpty(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Reads the isIsHost field; the getter and setter names differ from the field name, so
         * renaming any of the three needs care if binding depends on them.
         */
        public boolean isHost() {
            return isIsHost;
        }

        public void setIsHost(boolean host) {
            isIsHost = host;
        }

        public String getMobile() {
            return StringUtils.orEmpty(mobile);
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Falls back to a default nickname resource read from the application on each call;
         * transform() uses this getter, so a mapped SimpleUserInfo gets that default too when the
         * JSON has no nickName.
         */
        public String getNickName() {
            return StringUtils.orDefault(nickName, FocusApplication.getInstance().getString(R.string.default_nick_name));
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserName() {
            return StringUtils.orEmpty(userName);
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Unlike the other String getters, this one returns the raw field, so it can be null.
         */
        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getContactMobile() {
            return StringUtils.orEmpty(contactMobile);
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getContactWechat() {
            return StringUtils.orEmpty(contactWechat);
        }

        public void setContactWechat(String contactWechat) {
            this.contactWechat = contactWechat;
        }

        public int getShowContactMobile() {
            return showContactMobile;
        }

        public void setShowContactMobile(int showContactMobile) {
            this.showContactMobile = showContactMobile;
        }

        public int getShowContactWechat() {
            return showContactWechat;
        }

        public void setShowContactWechat(int showContactWechat) {
            this.showContactWechat = showContactWechat;
        }


        /**
         * Builds a new SimpleUserInfo on each call from eleven fields, all read through the
         * getters so their fallbacks apply; follow counts, contact details and review data are not
         * carried over.
         */
        @Override
        public SimpleUserInfo transform() {
            SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
            simpleUserInfo.id = getId();
            simpleUserInfo.nickName = getNickName();
            simpleUserInfo.name = getUserName();
            simpleUserInfo.title = getTitle();
            // The int gender becomes its decimal text, for example 1 becomes "1"; an absent gender
            // reads as 0 and so maps to "0".
            simpleUserInfo.gender = "" + getGender();
            simpleUserInfo.avatar = getAvatar();
            simpleUserInfo.provinceStr = getProvinceStr();
            simpleUserInfo.cityStr = getCityStr();
            simpleUserInfo.job = getJob();
            // Copied as is, so an account whose JSON lacked userType maps to -1.
            simpleUserInfo.userType = getUserType();
            simpleUserInfo.isHost = isHost();
            return simpleUserInfo;
        }
    }
}
