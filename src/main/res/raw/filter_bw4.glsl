varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp float intensity;
void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    lowp float bw = smoothstep(0.1, 0.9, luminance);
    gl_FragColor = vec4(mix(color.rgb, vec3(bw), intensity), color.a);
}
