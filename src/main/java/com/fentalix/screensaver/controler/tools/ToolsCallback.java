package com.fentalix.screensaver.controler.tools;

/**
 * 工具调用回调接口
 */
public interface ToolsCallback
{

}
