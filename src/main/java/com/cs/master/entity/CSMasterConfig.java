/*
 * SDK settings: debug starts true and this class offers only a getter for it; landscape is only
 * set here.
 */
package com.cs.master.entity;

/**
 * SDK配置: debug为true时使用正式地址
 */
public class CSMasterConfig {

	private boolean debug = true;
	private boolean landscape;

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}

	public boolean isDebug() {
		return debug;
	}
}
