/*
 * Maps a paged message-history response onto MessageListVO. Jackson fills data with a
 * MessageListUnit holding the page flags, the two IMUserInfo participants and the raw messages.
 * Its transform converts each participant to UserInfoModel.UserInfoData and each MessageDTO to a
 * Message, drops UnknownMessage results, reverses the order and links every kept message to the
 * previous kept one through setHasTime. A response without data yields null instead of an empty
 * VO.
 */
package com.zennoza.secondhand.pro.im.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.UserInfoModel;
import com.zennoza.secondhand.pro.im.message.UnknownMessage;
import com.zennoza.secondhand.pro.im.model.VO.MessageListVO;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageListDTO extends BaseMappingModel<MessageListVO>
{

	private MessageListUnit data;

	public MessageListUnit getData()
	{
		return data;
	}

	public void setData(MessageListUnit data)
	{
		this.data = data;
	}

	@Override
	public MessageListVO transform()
	{
		return data != null ? data.transform() : null;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MessageListUnit implements Serializable, BaseMappingModel.FlagTransform
	{
		private int curPage;
		private boolean hasNext;
		/**
		 * Read through getters that substitute a fresh empty IMUserInfo when the field is null, so
		 * transform always has a user object to map.
		 */
		private IMUserInfo fromUser;
		private IMUserInfo toUser;
		private List<MessageDTO> messages;

		public IMUserInfo getFromUser()
		{
			return fromUser == null ? new IMUserInfo() : fromUser;
		}

		public void setFromUser(IMUserInfo fromUser)
		{
			this.fromUser = fromUser;
		}

		public IMUserInfo getToUser()
		{
			return toUser == null ? new IMUserInfo() : toUser;
		}

		public void setToUser(IMUserInfo toUser)
		{
			this.toUser = toUser;
		}

		public int getCurPage()
		{
			return curPage;
		}

		public void setCurPage(int curPage)
		{
			this.curPage = curPage;
		}

		public boolean isHasNext()
		{
			return hasNext;
		}

		public void setHasNext(boolean hasNext)
		{
			this.hasNext = hasNext;
		}

		public List<MessageDTO> getMessages()
		{
			return messages;
		}

		public void setMessages(List<MessageDTO> messages)
		{
			this.messages = messages;
		}

		public MessageListVO transform()
		{
			MessageListVO vo = new MessageListVO();
			// A participant missing from the JSON still goes through IMUserInfo.transform via the
			// getter's empty instance. It gives a UserInfoData built from the getters' StringUtils
			// fallbacks, including the resource default nickname.
			vo.setToUser(getToUser() != null ? getToUser().transform() : new UserInfoModel.UserInfoData());
			vo.setFromUser(getFromUser() != null ? getFromUser().transform() : new UserInfoModel.UserInfoData());
			vo.setCurPage(getCurPage());
			vo.setHasNext(isHasNext());
			if (StringUtils.isNotEmpty(messages))
			{
				// The reverse works in place on the unit's own list. For example, stored [c, b, a]
				// becomes [a, b, c] and is mapped in that order, but the stored list now reads [a,
				// b, c], so a second call would map [c, b, a].
				Collections.reverse(messages);  // 消息按时间升序的顺序显示
				List<Message> result = new ArrayList<>(messages.size());
				// preMsg tracks the last message actually added, so a skipped UnknownMessage never
				// becomes a predecessor. For [A, U, B] with U unknown, A gets setHasTime(null) and
				// B gets setHasTime(A).
				Message preMsg = null;
				for (MessageDTO message : messages)
				{
					Message msg = message.transform();

					if (!(msg instanceof UnknownMessage))   // 未知消息不显示
					{
						msg.setHasTime(preMsg);
						result.add(msg);
						preMsg = msg;
					}
				}
				// When isNotEmpty rejects messages, setMessages is never called and the VO keeps
				// its own starting value.
				vo.setMessages(result);
			}
			return vo;
		}

	}

	/**
	 * Participant profile sent with the message list; only part of it is carried over into
	 * UserInfoData.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class IMUserInfo implements Serializable, BaseMappingModel.FlagTransform
	{
		private boolean accredit;

		private String accreditRoleType;

		private String mobile;

		private String introduce;

		private String uid;

		private String nickname;

		private String avatar;

		private int gender;

		private String provinceId;

		private String cityId;

		private String birthDay;

		private String profileUrl;

		private String bindEmail;

		private ArrayList<String> accreditRoleTypeList;

		public boolean isAccredit()
		{
			return accredit;
		}

		public void setAccredit(boolean accredit)
		{
			this.accredit = accredit;
		}

		/**
		 * getAccreditRoleType, getIntroduce and getMobile return the raw field with no StringUtils
		 * fallback, so a field absent from the JSON comes back null.
		 */
		public String getAccreditRoleType()
		{
			return accreditRoleType;
		}

		public void setAccreditRoleType(String accreditRoleType)
		{
			this.accreditRoleType = accreditRoleType;
		}

		public String getIntroduce()
		{
			return introduce;
		}

		public void setIntroduce(String introduce)
		{
			this.introduce = introduce;
		}

		public String getUid()
		{
			return StringUtils.nullToEmpty(uid);
		}

		public void setUid(String uid)
		{
			this.uid = uid;
		}

		public String getNickname()
		{
			// The default nickname comes from app resources through the FocusApplication instance,
			// which must exist at call time.
			return StringUtils.defaultIfEmpty(nickname, FocusApplication.getInstance().getString(R.string.default_nick_name));
		}

		public void setNickname(String nickname)
		{
			this.nickname = nickname;
		}

		public String getAvatar()
		{
			return StringUtils.nullToEmpty(avatar);
		}

		public void setAvatar(String avatar)
		{
			this.avatar = avatar;
		}

		public int getGender()
		{
			return gender;
		}

		public void setGender(int gender)
		{
			this.gender = gender;
		}

		public String getBirthDay()
		{
			return StringUtils.nullToEmpty(birthDay);
		}

		public void setBirthDay(String birthDay)
		{
			this.birthDay = birthDay;
		}

		public String getProfileUrl()
		{
			return StringUtils.nullToEmpty(profileUrl);
		}

		public void setProfileUrl(String profileUrl)
		{
			this.profileUrl = profileUrl;
		}

		public String getBindEmail()
		{
			return StringUtils.nullToEmpty(bindEmail);
		}

		public void setBindEmail(String bindEmail)
		{
			this.bindEmail = bindEmail;
		}

		public String getProvinceId()
		{
			return StringUtils.nullToEmpty(provinceId);
		}

		public void setProvinceId(String provinceId)
		{
			this.provinceId = provinceId;
		}

		public String getCityId()
		{
			return StringUtils.nullToEmpty(cityId);
		}

		public void setCityId(String cityId)
		{
			this.cityId = cityId;
		}

		public String getMobile()
		{
			return mobile;
		}

		public void setMobile(String mobile)
		{
			this.mobile = mobile;
		}

		public ArrayList<String> getAccreditRoleTypeList()
		{
			return accreditRoleTypeList;
		}

		public void setAccreditRoleTypeList(ArrayList<String> accreditRoleTypeList)
		{
			this.accreditRoleTypeList = accreditRoleTypeList;
		}

		/**
		 * Copies eight values: uid becomes the id and accreditRoleType goes to setAccreditInfo,
		 * plus nickname, avatar, gender, birthday, the role list and mobile. introduce,
		 * profileUrl, bindEmail, provinceId, cityId and the accredit flag stay behind.
		 */
		public UserInfoModel.UserInfoData transform()
		{
			UserInfoModel.UserInfoData userInfoData = new UserInfoModel.UserInfoData();
			userInfoData.setId(getUid());
			userInfoData.setNickName(getNickname());
			userInfoData.setAvatar(getAvatar());
			userInfoData.setGender(getGender());
			userInfoData.setBirthDay(getBirthDay());
			userInfoData.setAccreditInfo(getAccreditRoleType());
			userInfoData.setAccreditRoleTypeList(getAccreditRoleTypeList());
			userInfoData.setMobile(getMobile());
			return userInfoData;
		}

	}
}
