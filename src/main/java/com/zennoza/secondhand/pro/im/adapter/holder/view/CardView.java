/*
 * Marker for card rows; it adds nothing to ChatItemView.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

public interface CardView extends ChatItemView {

}
