package com.bramerel.suit.collage.widget.toolbar;

//编辑框BaseClass
public abstract class EditBarBase {
}
