/*
 * Maps a paged chat-list response onto ChatListVO. Jackson fills the outer object's data with a
 * ChatListUnit, whose transform copies curPage and hasNext and turns each ConversationDTO into a
 * Conversation. Unknown JSON properties are ignored at both levels. A response with no data yields
 * null rather than an empty VO.
 */
package com.zennoza.secondhand.pro.im.model.DTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.pro.im.model.VO.ChatListVO;
import com.zennoza.secondhand.pro.im.model.base.Conversation;
import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatListDTO extends BaseMappingModel<ChatListVO>
{
	private ChatListUnit data;

	public ChatListUnit getData()
	{
		return data;
	}

	public void setData(ChatListUnit data)
	{
		this.data = data;
	}

	@Override
	public ChatListVO transform()
	{
		return data != null ? data.transform() : null;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ChatListUnit implements Serializable, BaseMappingModel.FlagTransform
	{
		private int curPage;
		private boolean hasNext;
		private List<ConversationDTO> chats;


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

		public List<ConversationDTO> getChats()
		{
			return chats;
		}

		public void setChats(List<ConversationDTO> chats)
		{
			this.chats = chats;
		}

		public ChatListVO transform()
		{
			ChatListVO vo = new ChatListVO();
			vo.setCurPage(getCurPage());
			vo.setHasNext(isHasNext());
			// When StringUtils.isNotEmpty rejects chats, setChats is never called, so the VO's
			// chats stays at whatever ChatListVO itself starts with.
			if (StringUtils.isNotEmpty(chats))
			{
				// Sized to chats so the mapped list holds one Conversation per entry, in the order
				// the server sent them.
				List<Conversation> conversations = new ArrayList<>(chats.size());
				for (ConversationDTO chat : chats)
				{
					conversations.add(chat.transform());
				}
				vo.setChats(conversations);
			}
			return vo;
		}

	}
}
