package com.common.appupdate.mediator;

import com.common.appupdate.data.UpdateAppBean;

/** What the upgrade's colleagues hand to their mediator. */
public interface IMediator {
    /** The strategy the config colleague fetched (an empty bean when none). */
    void syncConfigData(UpdateAppBean updateAppBean);
}
