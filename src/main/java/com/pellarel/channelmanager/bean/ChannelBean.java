/*
 * A channel entry of the channel manager list. The playback and live views only declare lists of
 * it, so it carries nothing yet.
 */
package com.pellarel.channelmanager.bean;

public class ChannelBean {
}
