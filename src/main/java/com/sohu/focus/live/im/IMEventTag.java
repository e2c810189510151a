/*
 * Exposes two values from IMConstants as public constants, so subscribers can compare an RxEvent
 * tag against them.
 */
package com.sohu.focus.live.im;

/**
 * Tags of the RxEvents the IM layer posts when the account loses its session.
 */
public final class IMEventTag {
    public static final String FORCE_OFFLINE = IMConstants.forceOffline;
    public static final String SIG_EXPIRED = IMConstants.sigExpired;
}
