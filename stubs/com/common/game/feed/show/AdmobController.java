package com.common.game.feed.show;

/**
 * Stand-in for the feed controller that drives the Admob SDK's native ad views (that SDK is not
 * here): the network's view is placed as any network-built feed ad is (DataViewController).
 */
public class AdmobController extends DataViewController {
}
