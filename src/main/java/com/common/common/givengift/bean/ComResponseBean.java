package com.common.common.givengift.bean;

/** The gift server's answer envelope: the SDK's common result code and message. */
public class ComResponseBean extends com.common.common.net.bean.ComResponseBean {
}
