/*
 * Contract for showing loading or failure inline or as a dialog. BaseLoadFragment implements all
 * four methods.
 */
package com.pelbenix.izijia.dfyli.drive.base;

public interface IBaseView {

    void loadingView();

    void failLoad();

    void LoadingDialog();

    void LoadingFailDialog();
}
