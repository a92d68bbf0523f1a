package com.alrorio.author.authorconfig.command.view;

/**
 * Class used to generate or regenerate a single view
 */
public class SwitchStateCommandK extends SingleViewCommand {
    /**
     * Fields are still null here, and setArguments does not dispatch, so call dispatch after it.
     */
    public SwitchStateCommandK() {
        this.handler = new ResultDisplayer();
        this.dispatch();
    }

}
