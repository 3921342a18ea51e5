package com.zalmevex.school.map.bean;

/**
 * 发送私信的返回 ({status}); 界面不读取其内容
 */
public class Entity {
}
