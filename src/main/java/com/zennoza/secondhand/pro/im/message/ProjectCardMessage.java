/*
 * Wraps a project card that comes from either an IM TIMMessage or an HTTP MessageDTO, and renders
 * it into a ProjectItemView. getProject reads the card's JSON map from whichever source backs the
 * message and parses its "projectCard" entry. Summary and content use the text sent with the card
 * instead. Display first reuses TextMessage.showState for the time, status and note, then fills
 * the panel on the sender's side.
 */
package com.zennoza.secondhand.pro.im.message;

import android.content.Context;

import com.zennoza.secondhand.pro.im.adapter.holder.view.ProjectItemView;
import com.zennoza.secondhand.pro.im.model.DTO.MessageDTO;
import com.zennoza.secondhand.pro.im.model.IMChatParams;
import com.zennoza.secondhand.pro.im.model.MessageDataParser;
import com.zennoza.secondhand.pro.im.model.base.Message;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.tencent.TIMMessage;

import java.util.Map;

/**
 * A project card (type 4); its data holds "projectCard", the project as JSON. Over IM it comes
 * with a text element telling what the user is browsing.
 */
public class ProjectCardMessage extends Message<ProjectItemView> {

    public ProjectCardMessage(TIMMessage message) {
        super(null);
        this.message = message;
        this.type = 4;
    }

    public ProjectCardMessage(MessageDTO messageDTO) {
        super(messageDTO);
        this.type = 4;
    }

    public IMChatParams.ProjectModel getProject() {
        // HTTP-backed messages keep the map in the DTO, and IM ones keep it in their first custom
        // element. Both sources can yield null, which makes the whole method return null.
        Map<String, String> data = isHttpData() ? getHttpMsg().getData() : MessageDataParser.getCustomData(message);
        return data != null ? StringUtils.parseJson(data.get("projectCard"), IMChatParams.ProjectModel.class) : null;
    }

    @Override
    public String getSummary() {
        return getContent(null);
    }

    @Override
    public String getContent(Context context) {
        return isHttpData() ? getHttpContent() : MessageDataParser.getText(message);
    }

    @Override
    public void showMessage(ProjectItemView view, Context context) {
        TextMessage.showState(this, view, context);
        // Side 2 is the user's own side and side 1 the peer's. A missing or unparsed project
        // leaves the name empty instead of failing.
        int side = isSelf() ? 2 : 1;
        IMChatParams.ProjectModel project = getProject();
        view.setPanelVisible(side);
        view.setName(side, project != null ? project.getpName() : "");
    }
}
