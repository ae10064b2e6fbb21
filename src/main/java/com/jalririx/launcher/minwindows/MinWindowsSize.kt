/*
 * Groups the mutable sizes of the mirrored phone window, phone screen, content surface, top bar
 * and border, plus the screen rotation.
 */
package com.jalririx.launcher.minwindows

data class MinWindowsSize(
    var width: Int,//手机投屏窗口宽度
    var height: Int,//手机投屏窗口高度
    var phoneWidth: Int,//手机宽度
    var phoneHeight: Int,//手机高度
    var contentWidth: Int,//投屏窗口内容宽度
    var contentHeight: Int,//投屏窗口内容高度
    var topBarWidth: Int,//窗口顶部栏宽度
    var marginStart: Int,//窗口边框宽度
    var rotation: Int//屏幕旋转角度
)
