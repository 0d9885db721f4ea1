package com.dalrodor.library.net.entity;

public class BaseListEntity {
}
