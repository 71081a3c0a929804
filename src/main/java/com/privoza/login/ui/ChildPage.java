package com.privoza.login.ui;

/**
 * A page shown by a PageController.
 */
public interface ChildPage {
    PageController getPageController();

    void setPageController(PageController pageController);

    /**
     * Back was pressed on this page; true to go back to the page before it, if there is one.
     */
    boolean onBackPressed();
}
