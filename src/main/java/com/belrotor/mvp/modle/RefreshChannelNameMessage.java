/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.belrotor.mvp.modle;

public class RefreshChannelNameMessage {
}
