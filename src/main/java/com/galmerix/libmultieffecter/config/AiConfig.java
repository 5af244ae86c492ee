package com.galmerix.libmultieffecter.config;

public class AiConfig {
    public final static String AI_SERVER_BASE_URL = "https://ai.photoapp.example/api/";
}
