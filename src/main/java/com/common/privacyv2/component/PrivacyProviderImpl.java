/*
 * Exposes BasePrivacyProviderImpl through the PrivacyProvider interface without adding members.
 */
package com.common.privacyv2.component;

import com.common.route.privacy.PrivacyProvider;

public class PrivacyProviderImpl extends BasePrivacyProviderImpl implements PrivacyProvider {
}
