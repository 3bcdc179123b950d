package com.common.appupdate.colleague;

import com.common.appupdate.mediator.IMediator;

/** A part of the upgrade that works through its mediator. */
public abstract class AbColleague {
    protected final IMediator mediator;

    public AbColleague(IMediator mediator) {
        this.mediator = mediator;
    }
}
