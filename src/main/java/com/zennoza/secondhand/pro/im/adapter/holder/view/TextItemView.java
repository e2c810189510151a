/*
 * Text message contract: show text in the column given by side.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

public interface TextItemView extends MessageItemView {

    void showMessage(int side, String text);


}
