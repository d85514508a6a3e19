package com.selrelio.open.bean;

/**
 * 地址常量类的基类
 */
public class DpBase {
}
