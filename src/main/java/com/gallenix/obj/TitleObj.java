/*
 * Holds a title string and three ButtonObj slots, for a search bar and the left and right buttons.
 * Each accessor reads or writes its field directly, so unset slots return null.
 */
package com.gallenix.obj;

public class TitleObj {

    String title;
    ButtonObj searchBar;
    ButtonObj leftButton;
    ButtonObj rightButton;

    public ButtonObj getLeftButton() {

        return leftButton;
    }

    public void setLeftButton(ButtonObj leftButton) {

        this.leftButton = leftButton;
    }

    public ButtonObj getSearchBar() {

        return searchBar;
    }

    public void setSearchBar(ButtonObj searchBar) {

        this.searchBar = searchBar;
    }

    public ButtonObj getRightButton() {

        return rightButton;
    }

    public void setRightButton(ButtonObj rightButton) {

        this.rightButton = rightButton;
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

}
