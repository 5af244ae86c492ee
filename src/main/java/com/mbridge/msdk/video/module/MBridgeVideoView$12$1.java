/*
 * Handles clicks in the video player: records on the player's campaign whether a text view was
 * clicked, then runs one of two player actions chosen by the reward template type.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.ViewClickHandler;

final class MBridgeVideoView$12$1 extends ViewClickHandler {
    /**
     * Enclosing handler, whose videoView holds the campaign and receives the follow-up call.
     */
    final MBridgeVideoView$12 outer;

    MBridgeVideoView$12$1(MBridgeVideoView$12 outerInstance) {
        super();
        this.outer = outerInstance;
    }

    @Override
    protected final void onViewClick(View view) {
        // Click source: 1 when a text view was clicked, 2 otherwise
        if(view instanceof TextView) {
            this.outer.videoView.campaign.setTriggerClickSource(1);
        }
        else {
            this.outer.videoView.campaign.setTriggerClickSource(2);
        }
        // A null template mode takes the "video_play_click" branch, as does any type other than
        // 902.
        if(this.outer.videoView.campaign.getRewardTemplateMode() != null && this.outer.videoView.campaign.getRewardTemplateMode().getTemplateType() == 902) {
            MBridgeVideoView.access$34000(this.outer.videoView);
        }
        else {
            MBridgeVideoView.access$33900(this.outer.videoView, "video_play_click");
        }
    }
}
