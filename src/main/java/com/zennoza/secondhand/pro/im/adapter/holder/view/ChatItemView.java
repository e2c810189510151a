/*
 * Empty root type shared by every chat row contract here.
 */
package com.zennoza.secondhand.pro.im.adapter.holder.view;

public interface ChatItemView {
}
