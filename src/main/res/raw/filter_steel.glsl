varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform lowp float intensity;
void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    lowp vec3 steel = vec3(luminance * 0.9, luminance * 0.97, luminance * 1.08);
    gl_FragColor = vec4(mix(color.rgb, clamp(steel, 0.0, 1.0), intensity), color.a);
}
