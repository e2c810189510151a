/*
 * Carries one chat message as parsed by Jackson and converts it to a Message by passing the DTO
 * itself to MessageFactory.createFromDTO. Identity rests on id alone: two DTOs with the same id
 * but different content count as one in a HashSet or as one HashMap key. String getters go through
 * StringUtils.nullToEmpty, while the data map is returned as stored.
 */
package com.zennoza.secondhand.pro.im.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.zennoza.secondhand.pro.im.model.factory.MessageFactory;
import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageDTO implements BaseMappingModel.FlagTransform, Serializable
{

	/**
	 * Integer codes held in type. The field starts at the text code, 1, so JSON that omits type
	 * keeps that value after parsing.
	 */
	public static final int HTTP_MSG_TYPE_TEXT = 1;
	public static final int HTTP_MSG_TYPE_CUSTOM = 2;
	public static final int HTTP_MSG_TYPE_IMAGE = 3;

	/**
	 * Starts as an empty string so equals and hashCode have an id to work with when the JSON omits
	 * the field.
	 */
	private String id = "";
	private String fromUid;
	private String toUid;
	private String content;
	private int type = MessageDTO.HTTP_MSG_TYPE_TEXT;
	private String redirectUrl;
	private String createTime;
	private Map<String, String> data;
	private String headPictureUrl;

	public String getId()
	{
		return StringUtils.nullToEmpty(id);
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getFromUid()
	{
		return StringUtils.nullToEmpty(fromUid);
	}

	public void setFromUid(String fromUid)
	{
		this.fromUid = fromUid;
	}

	public String getToUid()
	{
		return StringUtils.nullToEmpty(toUid);
	}

	public void setToUid(String toUid)
	{
		this.toUid = toUid;
	}

	public String getContent()
	{
		return StringUtils.nullToEmpty(content);
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getRedirectUrl()
	{
		return StringUtils.nullToEmpty(redirectUrl);
	}

	public void setRedirectUrl(String redirectUrl)
	{
		this.redirectUrl = redirectUrl;
	}

	public String getCreateTime()
	{
		return StringUtils.nullToEmpty(createTime);
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public Map<String, String> getData()
	{
		return data;
	}

	public void setData(Map<String, String> data)
	{
		this.data = data;
	}

	public String getHeadPictureUrl()
	{
		return StringUtils.nullToEmpty(headPictureUrl);
	}

	public void setHeadPictureUrl(String headPictureUrl)
	{
		this.headPictureUrl = headPictureUrl;
	}

	@Override
	public Message transform()
	{
		return MessageFactory.createFromDTO(this);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		// The getClass check, rather than instanceof, means an instance of a subclass never equals
		// a plain MessageDTO, even with the same id.
		if (o == null || getClass() != o.getClass()) return false;
		MessageDTO messageDTO = (MessageDTO) o;
		return id.equals(messageDTO.id);
	}

	/**
	 * The hash is the id hash, as equality rests on id alone.
	 */
	@Override
	public int hashCode()
	{
		return id.hashCode();
	}
}
