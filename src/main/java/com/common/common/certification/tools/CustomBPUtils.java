package com.common.common.certification.tools;

import com.common.privacyv2.tools.ScaleViewUtil;

/**
 * Pressed-state animation for certification buttons; the same helper as the privacy pages'
 * {@link ScaleViewUtil#addPressedAnimator}.
 */
public class CustomBPUtils extends ScaleViewUtil {
}
