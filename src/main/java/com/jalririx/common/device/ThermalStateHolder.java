package com.jalririx.common.device;
