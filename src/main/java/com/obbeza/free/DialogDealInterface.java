package com.obbeza.free;

/** What a two-button dialog does when OK or Cancel is tapped. */
public interface DialogDealInterface {
	void clickOK();

	void clickCancle();
}
