varying highp vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform lowp float intensity;
void main() {
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    lowp float luminance = dot(color.rgb, vec3(0.3, 0.6, 0.1));
    lowp vec3 mapped = texture2D(inputImageTexture2, vec2(luminance, 0.5)).rgb;
    gl_FragColor = vec4(mix(color.rgb, mapped, intensity), color.a);
}
