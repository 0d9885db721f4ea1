package com.velronex.device.entity;

public class RequestRecipeInfoList {
}
