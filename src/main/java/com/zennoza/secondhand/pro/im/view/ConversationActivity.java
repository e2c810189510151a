/*
 * Shows the chat conversation list screen. It binds and restyles the title, then puts a new
 * ConversationFragment into R.id.container under the tag "conversation". The fragment is built
 * from the intent's "isLive" flag and its "anchor" account.
 */
package com.zennoza.secondhand.pro.im.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.secondhand.pro.R;
import com.zennoza.secondhand.pro.base.view.FocusBaseFragmentActivity;
import com.zennoza.secondhand.pro.im.RoomModel;
import com.sohu.focus.live.uiframework.StandardTitle;

public class ConversationActivity extends FocusBaseFragmentActivity{

    @BindView(R.id.title) StandardTitle title;
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        title.resetStyle();


        // After the activity is recreated, a restored fragment that is still attached under the
        // same tag is removed, so only the instance added below remains.
        if (savedInstanceState != null) {
            Fragment f =
                    getSupportFragmentManager().findFragmentByTag("conversation");

            if (f != null && !f.isDetached()) {
                getSupportFragmentManager().beginTransaction().remove(f).commit();
            }
        }

        RoomModel.Account mAnchor = null;
        boolean isLive = false;

        // With no intent, or with missing extras, mAnchor stays null and isLive stays false.
        if (getIntent() != null) {
            mAnchor = getIntent().getSerializableExtra("anchor") != null ?
                    (RoomModel.Account) getIntent().getSerializableExtra("anchor") : null;
            isLive = getIntent().getBooleanExtra("isLive", false);
        }

        // The tag used here is the one the restore branch above looks up.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                ConversationFragment.newInstance(isLive, mAnchor),"conversation").commit();
    }
}
