package com.cs.master.entity;

/**
 * 设备信息
 */
public class CSMasterDeviceInfo {
}
