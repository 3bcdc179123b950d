package com.common.ad;

/**
 * The pay template's name for the certification outcome callback; the same contract as the pay
 * route's CertificationDelegate.
 */
public interface CertificationDelegate extends com.common.route.pay.callback.CertificationDelegate {
}
