/*
 * Holds one chat-list row as parsed by Jackson and turns it into a Conversation by handing the
 * whole DTO to NormalConversation. Setters store raw values. Most getters route strings through
 * StringUtils helpers, so readers get a substitute for missing fields: nullToEmpty for ids,
 * avatar, times and unread, and defaultIfEmpty with fallback text for nickname and last content.
 */
package com.zennoza.secondhand.pro.im.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.FocusApplication;
import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.im.model.NormalConversation;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.util.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationDTO extends BaseMappingModel<Conversation>
{

	private String id;
	private String toUid;
	private String nickname;
	private String avatar;
	private String lastTime;
	private String lastTimeForShown;
	private String lastContent;
	private String unread;
	private boolean blocked;

	public String getId()
	{
		return StringUtils.nullToEmpty(id);
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getToUid()
	{
		return StringUtils.nullToEmpty(toUid);
	}

	public void setToUid(String toUid)
	{
		this.toUid = toUid;
	}

	public String getNickname()
	{
		// The fallback is read from the app's string resources through the FocusApplication
		// singleton on every call, so this getter needs the application instance to exist when it
		// runs.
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

	public String getLastTime()
	{
		return StringUtils.nullToEmpty(lastTime);
	}

	public void setLastTime(String lastTime)
	{
		this.lastTime = lastTime;
	}

	public String getLastTimeForShown()
	{
		return StringUtils.nullToEmpty(lastTimeForShown);
	}

	public void setLastTimeForShown(String lastTimeForShown)
	{
		this.lastTimeForShown = lastTimeForShown;
	}

	public String getLastContent()
	{
		// An empty or missing preview is replaced by a fixed literal placeholder rather than a
		// resource string, unlike the nickname fallback.
		return StringUtils.defaultIfEmpty(lastContent,"暂无");
	}

	public void setLastContent(String lastContent)
	{
		this.lastContent = lastContent;
	}

	public String getUnread()
	{
		return StringUtils.nullToEmpty(unread);
	}

	public void setUnread(String unread)
	{
		this.unread = unread;
	}

	public boolean isBlocked()
	{
		return blocked;
	}

	public void setBlocked(boolean blocked)
	{
		this.blocked = blocked;
	}

	/**
	 * No field is copied here; the new NormalConversation receives this DTO itself.
	 */
	@Override
	public Conversation transform()
	{
		return new NormalConversation(this);
	}
}
