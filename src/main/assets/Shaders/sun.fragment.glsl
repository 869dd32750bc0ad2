precision mediump float;

uniform sampler2D t_Surface;

varying vec2 v_texCoord;

void main() {
    // added onto the sky: black texels stay see-through
    gl_FragColor = vec4(texture2D(t_Surface, v_texCoord).rgb, 1.0);
}
