package com.rendaza.milangames.chat;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {
}
